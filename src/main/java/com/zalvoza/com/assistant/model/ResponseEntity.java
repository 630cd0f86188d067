/*
 * Generic row of up to 28 string slots named COLUMN1 through COLUMN28, used by the response
 * classes to carry list data whose meaning depends on the request that produced it. A row is built
 * either empty and then filled by setters, or through the 20-argument constructor that fills the
 * first twenty slots; slots 21 to 28 are filled only through their setters. It is Serializable, so
 * rows inside a serialized response travel with it.
 */
package com.zalvoza.com.assistant.model;

import java.io.Serializable;

/**
 * Each getter is named getCOLUMNn with two or more leading capitals, so JavaBeans introspection
 * keeps the property name as COLUMNn, exactly matching the field name.
 */
public class ResponseEntity implements Serializable{
	/**
	 * All slots start null and nothing fills defaults, so any unset column reads back as null.
	 */
	private String COLUMN1;
	private  String COLUMN2;
	private  String COLUMN3;
	private  String COLUMN4;
	private  String COLUMN5;
	private  String COLUMN6;
	private  String COLUMN7;
	private  String COLUMN8;
	private  String COLUMN9;
	private  String COLUMN10;
	private  String COLUMN11;
	private  String COLUMN12;
	private  String COLUMN13;
	private  String COLUMN14;
	private  String COLUMN15;
	private  String COLUMN16;
	private  String COLUMN17;
	private  String COLUMN18;
	private  String COLUMN19;
	private  String COLUMN20;
	private  String COLUMN21;
	private  String COLUMN22;
	private  String COLUMN23;
	private  String COLUMN24;
	private  String COLUMN25;
	private  String COLUMN26;
	private  String COLUMN27;
	private  String COLUMN28;
	/**
	 * Accessors are grouped out of numeric order, with 21 to 26 first, then 27 and 28, then 1 to
	 * 20; the order has no effect on behaviour.
	 */
	public String getCOLUMN26() {
		return COLUMN26;
	}
	/**
	 * The parameter is cOLUMN26 and the field is COLUMN26; Java names are case-sensitive, so the
	 * plain assignment writes the field without needing this.
	 */
	public void setCOLUMN26(String cOLUMN26) {
		COLUMN26 = cOLUMN26;
	}
	public String getCOLUMN21() {
		return COLUMN21;
	}
	public void setCOLUMN21(String cOLUMN21) {
		COLUMN21 = cOLUMN21;
	}
	public String getCOLUMN22() {
		return COLUMN22;
	}
	public void setCOLUMN22(String cOLUMN22) {
		COLUMN22 = cOLUMN22;
	}
	public String getCOLUMN23() {
		return COLUMN23;
	}
	public void setCOLUMN23(String cOLUMN23) {
		COLUMN23 = cOLUMN23;
	}
	public String getCOLUMN24() {
		return COLUMN24;
	}
	public void setCOLUMN24(String cOLUMN24) {
		COLUMN24 = cOLUMN24;
	}
	public String getCOLUMN25() {
		return COLUMN25;
	}
	public void setCOLUMN25(String cOLUMN25) {
		COLUMN25 = cOLUMN25;
	}



	/**
	 * Leaves all 28 slots null; it has to be written out because declaring the 20-argument
	 * constructor removes the implicit default one, and any code that creates an empty row and
	 * fills it by setters depends on it.
	 */
	public ResponseEntity(){

	}
	/**
	 * Assigns arguments by position: new ResponseEntity("a", "b", ..., "t") gives COLUMN1 "a"
	 * through COLUMN20 "t", while COLUMN21 to COLUMN28 stay null. Since every parameter is a
	 * String, arguments passed in the wrong order compile and silently land in the wrong slots.
	 */
	public ResponseEntity( String _COLUMN1, String _COLUMN2, String _COLUMN3, String _COLUMN4, String _COLUMN5, String _COLUMN6, String _COLUMN7, String _COLUMN8, String _COLUMN9, String _COLUMN10, String _COLUMN11, String _COLUMN12, String _COLUMN13, String _COLUMN14, String _COLUMN15, String _COLUMN16, String _COLUMN17, String _COLUMN18, String _COLUMN19, String _COLUMN20 ) {
		this.COLUMN1 = _COLUMN1;
		this.COLUMN2 = _COLUMN2;
		this.COLUMN3 = _COLUMN3;
		this.COLUMN4 = _COLUMN4;
		this.COLUMN5 = _COLUMN5;
		this.COLUMN6 = _COLUMN6;
		this.COLUMN7 = _COLUMN7;
		this.COLUMN8 = _COLUMN8;
		this.COLUMN9 = _COLUMN9;
		this.COLUMN10 = _COLUMN10;
		this.COLUMN11 = _COLUMN11;
		this.COLUMN12 = _COLUMN12;
		this.COLUMN13 = _COLUMN13;
		this.COLUMN14 = _COLUMN14;
		this.COLUMN15 = _COLUMN15;
		this.COLUMN16 = _COLUMN16;
		this.COLUMN17 = _COLUMN17;
		this.COLUMN18 = _COLUMN18;
		this.COLUMN19 = _COLUMN19;
		this.COLUMN20 = _COLUMN20;
	}
	/**
	 * Prints all 28 slots in numeric order with values in single quotes, so an unset slot appears
	 * as COLUMNn='null'.
	 */
	@Override
	public String toString() {
		return "ResponseEntity{" +
				"COLUMN1='" + COLUMN1 + '\'' +
				", COLUMN2='" + COLUMN2 + '\'' +
				", COLUMN3='" + COLUMN3 + '\'' +
				", COLUMN4='" + COLUMN4 + '\'' +
				", COLUMN5='" + COLUMN5 + '\'' +
				", COLUMN6='" + COLUMN6 + '\'' +
				", COLUMN7='" + COLUMN7 + '\'' +
				", COLUMN8='" + COLUMN8 + '\'' +
				", COLUMN9='" + COLUMN9 + '\'' +
				", COLUMN10='" + COLUMN10 + '\'' +
				", COLUMN11='" + COLUMN11 + '\'' +
				", COLUMN12='" + COLUMN12 + '\'' +
				", COLUMN13='" + COLUMN13 + '\'' +
				", COLUMN14='" + COLUMN14 + '\'' +
				", COLUMN15='" + COLUMN15 + '\'' +
				", COLUMN16='" + COLUMN16 + '\'' +
				", COLUMN17='" + COLUMN17 + '\'' +
				", COLUMN18='" + COLUMN18 + '\'' +
				", COLUMN19='" + COLUMN19 + '\'' +
				", COLUMN20='" + COLUMN20 + '\'' +
				", COLUMN21='" + COLUMN21 + '\'' +
				", COLUMN22='" + COLUMN22 + '\'' +
				", COLUMN23='" + COLUMN23 + '\'' +
				", COLUMN24='" + COLUMN24 + '\'' +
				", COLUMN25='" + COLUMN25 + '\'' +
				", COLUMN26='" + COLUMN26 + '\'' +
				", COLUMN27='" + COLUMN27 + '\'' +
				", COLUMN28='" + COLUMN28 + '\'' +
				'}';
	}
	public String getCOLUMN27() {
		return COLUMN27;
	}
	public void setCOLUMN27(String cOLUMN27) {
		COLUMN27 = cOLUMN27;
	}
	public String getCOLUMN28() {
		return COLUMN28;
	}
	public void setCOLUMN28(String cOLUMN28) {
		COLUMN28 = cOLUMN28;
	}
	public String getCOLUMN1() {
		return COLUMN1;
	}
	public void setCOLUMN1(String cOLUMN1) {
		COLUMN1 = cOLUMN1;
	}
	public String getCOLUMN2() {
		return COLUMN2;
	}
	public void setCOLUMN2(String cOLUMN2) {
		COLUMN2 = cOLUMN2;
	}
	public String getCOLUMN3() {
		return COLUMN3;
	}
	public void setCOLUMN3(String cOLUMN3) {
		COLUMN3 = cOLUMN3;
	}
	public String getCOLUMN4() {
		return COLUMN4;
	}
	public void setCOLUMN4(String cOLUMN4) {
		COLUMN4 = cOLUMN4;
	}
	public String getCOLUMN5() {
		return COLUMN5;
	}
	public void setCOLUMN5(String cOLUMN5) {
		COLUMN5 = cOLUMN5;
	}
	public String getCOLUMN6() {
		return COLUMN6;
	}
	public void setCOLUMN6(String cOLUMN6) {
		COLUMN6 = cOLUMN6;
	}
	public String getCOLUMN7() {
		return COLUMN7;
	}
	public void setCOLUMN7(String cOLUMN7) {
		COLUMN7 = cOLUMN7;
	}
	public String getCOLUMN8() {
		return COLUMN8;
	}
	public void setCOLUMN8(String cOLUMN8) {
		COLUMN8 = cOLUMN8;
	}
	public String getCOLUMN9() {
		return COLUMN9;
	}
	public void setCOLUMN9(String cOLUMN9) {
		COLUMN9 = cOLUMN9;
	}
	public String getCOLUMN10() {
		return COLUMN10;
	}
	public void setCOLUMN10(String cOLUMN10) {
		COLUMN10 = cOLUMN10;
	}
	public String getCOLUMN11() {
		return COLUMN11;
	}
	public void setCOLUMN11(String cOLUMN11) {
		COLUMN11 = cOLUMN11;
	}
	public String getCOLUMN12() {
		return COLUMN12;
	}
	public void setCOLUMN12(String cOLUMN12) {
		COLUMN12 = cOLUMN12;
	}
	public String getCOLUMN13() {
		return COLUMN13;
	}
	public void setCOLUMN13(String cOLUMN13) {
		COLUMN13 = cOLUMN13;
	}
	public String getCOLUMN14() {
		return COLUMN14;
	}
	public void setCOLUMN14(String cOLUMN14) {
		COLUMN14 = cOLUMN14;
	}
	public String getCOLUMN15() {
		return COLUMN15;
	}
	public void setCOLUMN15(String cOLUMN15) {
		COLUMN15 = cOLUMN15;
	}
	public String getCOLUMN16() {
		return COLUMN16;
	}
	public void setCOLUMN16(String cOLUMN16) {
		COLUMN16 = cOLUMN16;
	}
	public String getCOLUMN17() {
		return COLUMN17;
	}
	public void setCOLUMN17(String cOLUMN17) {
		COLUMN17 = cOLUMN17;
	}
	public String getCOLUMN18() {
		return COLUMN18;
	}
	public void setCOLUMN18(String cOLUMN18) {
		COLUMN18 = cOLUMN18;
	}
	public String getCOLUMN19() {
		return COLUMN19;
	}
	public void setCOLUMN19(String cOLUMN19) {
		COLUMN19 = cOLUMN19;
	}
	public String getCOLUMN20() {
		return COLUMN20;
	}
	public void setCOLUMN20(String cOLUMN20) {
		COLUMN20 = cOLUMN20;
	}


}
