/*
 * Walks from the home screen's ll_dindanzhuangtai row to the order status screen, then into its
 * export or import row, and checks the stage list that opens. status() performs the first two
 * steps for both tests.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.company.haiyunapp.ui.activity.HomeActivity;
import com.company.haiyunapp.ui.activity.order.OrderDetailActivity;
import com.company.haiyunapp.ui.activity.order.OrderStatusSwitchActivity;

import org.junit.Test;

public class OrderStatusTest extends AppTest {

    private Activity status() throws Exception {
        loggedIn();
        click(open(HomeActivity.class), R.id.ll_dindanzhuangtai);
        return next();
    }

    @Test
    public void exportRowOpensExportStagesAndStageOpensDetail() throws Exception {
        click(status(), R.id.ll_export);
        Activity stages = next();
        assertEquals(OrderStatusSwitchActivity.class, stages.getClass());
        // The chosen row is passed as the int extra type, 0 for export and 1 for import; -1 is
        // only the default used when the extra is absent.
        assertEquals(0, stages.getIntent().getIntExtra("type", -1));
        assertEquals("出口订单状态", stages.getTitle().toString());
        assertEquals("提空箱", text(stages, R.id.tv_name1));
        // Tapping a stage row starts OrderDetailActivity.
        click(stages, R.id.ll_tikonxiang);
        assertEquals(OrderDetailActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void importRowOpensImportStages() throws Exception {
        click(status(), R.id.ll_import);
        Activity stages = next();
        assertEquals(1, stages.getIntent().getIntExtra("type", -1));
        assertEquals("进口订单状态", stages.getTitle().toString());
        assertEquals("提重箱", text(stages, R.id.tv_name1));
        assertEquals("卸货", text(stages, R.id.tv_name2));
        assertEquals("还空箱", text(stages, R.id.tv_name3));
    }
}
