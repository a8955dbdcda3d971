/*
 * Unit tests of OrderNew's derived values, run under Robolectric without the AppTest base. order()
 * fills every stage field with a short, distinct marker, so each assertion shows whether a getter
 * read the pick-up, load or finish stage. The statuses used are 1, 2, 3, 6, 9 and 12, with
 * orderType 0 or 1.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import com.company.haiyunapp.model.OrderNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderNewTest {

    /**
     * statusName is set to a fixed value so the tests can see when getStatusName falls back to it,
     * as it does for status 2.
     */
    private static OrderNew order(int status, int type) {
        OrderNew o = new OrderNew();
        o.status = status;
        o.orderType = type;
        o.statusName = "待接单";
        o.createTime = "2026-12-01 08:00:00";
        o.pickUpTime = "P1";
        o.loadTime = "L1";
        o.finishTime = "F1";
        o.pickUpFileId = "501";
        o.loadFileId = "502";
        o.finishFileId = "503";
        o.pickUpFrom = "PF";
        o.pickUpContact = "PC";
        o.pickUpPhone = "PP";
        o.loadFrom = "LF";
        o.loadContact = "LC";
        o.loadPhone = "LP";
        o.finishFrom = "FF";
        o.finishContact = "FC";
        o.finishPhone = "FP";
        return o;
    }

    @Test
    public void submitStepByStatus() {
        // Status maps to step: 3 gives "1", 6 gives "2" and 9 gives "3".
        assertEquals("1", order(3, 0).getSubmitStep());
        assertEquals("2", order(6, 0).getSubmitStep());
        assertEquals("3", order(9, 0).getSubmitStep());
    }

    @Test
    public void successTitleByStatusAndType() {
        // At status 6 and 9 the title depends on type; status 9 gives 还空箱成功 for type 1 and 落重箱成功
        // for type 0.
        assertEquals("提箱成功", order(3, 1).getSuccessTitle());
        assertEquals("卸货成功", order(6, 1).getSuccessTitle());
        assertEquals("装货成功", order(6, 0).getSuccessTitle());
        assertEquals("还空箱成功", order(9, 1).getSuccessTitle());
        assertEquals("落重箱成功", order(9, 0).getSuccessTitle());
    }

    @Test
    public void statusNameByStatusAndType() {
        assertEquals("待提箱", order(3, 0).getStatusName());
        assertEquals("待卸货", order(6, 1).getStatusName());
        assertEquals("待装货", order(6, 0).getStatusName());
        assertEquals("待还空箱", order(9, 1).getStatusName());
        assertEquals("待落重箱", order(9, 0).getStatusName());
        assertEquals("已完成", order(12, 1).getStatusName());
        // A status with no stage, such as 2, returns the stored statusName.
        assertEquals("待接单", order(2, 0).getStatusName());
    }

    @Test
    public void curDateHeadAndCreateDateFallback() {
        // Without a stage, the date part of createTime is returned, for status 1 and 2 alike.
        // Otherwise the stage label and time are returned, so status 6 with type 1 gives 卸货时间：L1.
        assertEquals("2026-12-01", order(2, 0).getCurDate());
        assertEquals("提箱时间：P1", order(3, 0).getCurDate());
        assertEquals("卸货时间：L1", order(6, 1).getCurDate());
        assertEquals("装货时间：L1", order(6, 0).getCurDate());
        assertEquals("还空箱时间：F1", order(9, 1).getCurDate());
        assertEquals("落重箱时间：F1", order(9, 0).getCurDate());
        assertEquals("完成时间：F1", order(12, 0).getCurDate());
        // The overload with an empty label returns the bare time: P1 for status 3.
        assertEquals("P1", order(3, 0).getCurDate(""));
        assertEquals("2026-12-01", order(1, 0).getCurDate());
    }

    @Test
    public void downloadFileIdByStatus() {
        // Statuses 3, 6 and 9 pick the pick-up, load and finish file ids, and status 12 also uses
        // the finish id.
        assertEquals("501", order(3, 0).getDownloadFileId());
        assertEquals("502", order(6, 0).getDownloadFileId());
        assertEquals("503", order(9, 0).getDownloadFileId());
        assertEquals("503", order(12, 0).getDownloadFileId());
    }

    private static String stage(OrderNew o) {
        return o.getFrom() + " " + o.getContactName() + " " + o.getContactPhone();
    }

    @Test
    public void contactPhoneAndFromFollowStageOrShowPlaceholder() {
        // Status 2 shares the pick-up stage's values, and status 12 shares the finish stage's.
        assertEquals("PF PC PP", stage(order(2, 0)));
        assertEquals("PF PC PP", stage(order(3, 0)));
        assertEquals("LF LC LP", stage(order(6, 0)));
        assertEquals("FF FC FP", stage(order(9, 0)));
        assertEquals("FF FC FP", stage(order(12, 0)));
        // An order with no stage fields set shows --- for each of the three values.
        for (int status : new int[] {3, 6, 9}) {
            OrderNew empty = new OrderNew();
            empty.status = status;
            assertEquals("--- --- ---", stage(empty));
        }
    }
}
