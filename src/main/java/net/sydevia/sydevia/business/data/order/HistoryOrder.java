/*
 * A distinct type for history orders that adds nothing to OrderInfo.
 */
package net.sydevia.sydevia.business.data.order;

import net.sydevia.sydevia.business.data.order.bean.OrderInfo;

public class HistoryOrder extends OrderInfo {
}
