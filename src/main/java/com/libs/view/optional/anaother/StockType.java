/*
 * Eight plain security-category constants with no attached data or behavior.
 */
package com.libs.view.optional.anaother;

public enum StockType {
	INDEX, STOCK, OTHERS, NONE, FUND, STOCKH ,STOCK_HK ,STOCK_US
}
