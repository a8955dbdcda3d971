/*
 * Builds the list of photo slots a driver fills for an order stage. getData picks a fixed array of
 * drawable ids by orderType and status, and getImgData turns each id into a FileUpload numbered
 * from 1. Combinations with no array, such as status 12, return an empty list rather than null.
 */
package com.company.haiyunapp.model;

import com.company.haiyunapp.R;

import java.util.ArrayList;
import java.util.List;

public class OrderUploadImgProvider {
    public static List<FileUpload> getData(int orderType, int orderStatus) {
        List<FileUpload> list = new ArrayList<>();
        // orderType 0 needs eight photos at status 3, nine at status 6 and one at status 9; every
        // other orderType needs two, one and one.
        if (orderType == 0) {
            if (orderStatus == 3) {
                list = getImgData(new int[]{R.mipmap.icon_order_tx_1,
                        R.mipmap.icon_order_tx_2,
                        R.mipmap.icon_order_tx_3,
                        R.mipmap.icon_order_tx_4,
                        R.mipmap.icon_order_tx_5,
                        R.mipmap.icon_order_tx_6,
                        R.mipmap.icon_order_tx_7,
                        R.mipmap.icon_order_tx_8});
            } else if (orderStatus == 6) {
                list = getImgData(new int[]{R.mipmap.icon_order_zx_1,
                        R.mipmap.icon_order_zx_2,
                        R.mipmap.icon_order_zx_3,
                        R.mipmap.icon_order_zx_4,
                        R.mipmap.icon_order_zx_5,
                        R.mipmap.icon_order_zx_6,
                        R.mipmap.icon_order_zx_7,
                        R.mipmap.icon_order_zx_8,
                        R.mipmap.icon_order_zx_9});
            } else if (orderStatus == 9) {
                list = getImgData(new int[]{R.mipmap.img_kexuan});
            }
        } else {
            if (orderStatus == 3) {
                list = getImgData(new int[]{R.mipmap.icon_order_tzx_1,
                        R.mipmap.icon_order_tzx_2});
            } else if (orderStatus == 6) {
                list = getImgData(new int[]{R.mipmap.icon_order_xh});
            } else if (orderStatus == 9) {
                list = getImgData(new int[]{R.mipmap.icon_order_hkx});
            }
        }
        return list;
    }

    /**
     * Position i becomes number i + 1, so a two-id array yields slots 1 and 2, with localImg and
     * remoteFileId still null.
     */
    private static List<FileUpload> getImgData(int[] array) {
        List<FileUpload> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(new FileUpload(i + 1, array[i]));
        }
        return list;
    }
}
