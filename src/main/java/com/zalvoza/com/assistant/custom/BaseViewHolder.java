/*
 * Base row holder with a public Position field for a row's index.
 */
package com.zalvoza.com.assistant.custom;

public class BaseViewHolder {

	public int Position;
	public BaseViewHolder(){}
}
