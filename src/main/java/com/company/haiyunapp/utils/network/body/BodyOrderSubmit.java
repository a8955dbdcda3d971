/*
 * Body for orderSubmit: an order id, a step and a list of entries, each pairing a file id with a
 * num value.
 */
package com.company.haiyunapp.utils.network.body;

import java.util.List;

public class BodyOrderSubmit {
    public String orderId;
    public String step;
    public List<OrderImage> files;

    public static class OrderImage {
        public String fileId;
        public String num;

        public OrderImage(String fileId, String num) {
            this.fileId = fileId;
            this.num = num;
        }
    }
}
