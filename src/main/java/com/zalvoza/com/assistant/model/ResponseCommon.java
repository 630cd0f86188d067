/*
 * Shared reply shape for server calls: a result code and error text, a page count, several
 * identifiers and codes, and a group of ResponseEntity lists for data, pictures, items, returns,
 * approvals and organisations. Subclasses such as PatientResponse and PatientMainResponseEntity
 * extend it and read its protected fields directly. Every field is either a String or an ArrayList
 * of generic rows, and the accessors store and return the same references without copying.
 */
package com.zalvoza.com.assistant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * It is Serializable, but its ResponseBaseEntity parent is not, so the server-load flag is not
 * written; on deserialization the parent's field initializer runs again and the flag comes back
 * true.
 */
public class ResponseCommon extends  ResponseBaseEntity implements Serializable
{
	
	
	protected String result; // 成功失败标志:0成功，1、登陆失败 2、服务器异常、3、表示没有数据或者莫、4判断参数错误5、注册时登录账户号在数据库中以存在
	/**
	 * error is free text kept beside result; nothing here ties a given result code to a non-null
	 * error.
	 */
	protected String error;
	/**
	 * Main payload as rows of positional COLUMN values; what each column means depends on the
	 * request that produced the response.
	 */
	protected ArrayList<ResponseEntity> data;
	// 查看 处方详情图片专用
	protected ArrayList<ResponseEntity> visitPicList;
	/**
	 * The page count is kept as text, so callers parse it before doing arithmetic, and it stays
	 * null when the reply did not set it.
	 */
	protected String totalPage;
	protected String checkCode; // 短信验证码
	protected String tokenId; // 用于识别用户的标识
	protected String patientCd;
	protected String status;
	protected String bookSn;

	// 审核流程 拥有发起人、接受人列表
	protected ArrayList<ResponseEntity> approveList;

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}


	protected String serviceNumber;

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every other
	 * holder of this response.
	 */
	public ArrayList<ResponseEntity> getVisitPicList() {
		return visitPicList;
	}

	public void setVisitPicList(ArrayList<ResponseEntity> visitPicList) {
		this.visitPicList = visitPicList;
	}

	public ArrayList<ResponseEntity> getApproveList() {
		return approveList;
	}

	public void setApproveList(ArrayList<ResponseEntity> approveList) {
		this.approveList = approveList;
	}

	/**
	 * Prints the fields in a fixed order; each list is printed through ArrayList.toString and so
	 * through ResponseEntity.toString for every row, or as null when unset.
	 */
	@Override
	public String toString() {
		return "ResponseCommon{" +
				"result='" + result + '\'' +
				", error='" + error + '\'' +
				", data=" + data +
				", visitPicList=" + visitPicList +
				", totalPage='" + totalPage + '\'' +
				", checkCode='" + checkCode + '\'' +
				", tokenId='" + tokenId + '\'' +
				", patientCd='" + patientCd + '\'' +
				", status='" + status + '\'' +
				", bookSn='" + bookSn + '\'' +
				", orgLst=" + orgLst +
				", visitItemLst=" + visitItemLst +
				", visitReturnLst=" + visitReturnLst +
				", appComment='" + appComment + '\'' +
				", visitSn='" + visitSn + '\'' +
				", flupFlg='" + flupFlg + '\'' +
				", idUrl='" + idUrl + '\'' +
				", assOrgLst=" + assOrgLst +
				", approveList=" + approveList +
				", role='" + role + '\'' +
				'}';
	}

	public String getBookSn() {
		return bookSn;
	}

	public void setBookSn(String bookSn) {
		this.bookSn = bookSn;
	}
	// 认证图片链接
	protected ArrayList<ResponseEntity> assOrgLst;
	
	public ArrayList<ResponseEntity> getAssOrgLst() {
		return assOrgLst;
	}

	public void setAssOrgLst(ArrayList<ResponseEntity> assOrgLst) {
		this.assOrgLst = assOrgLst;
	}

	// 医生权限列表
	protected String role;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getIdUrl() {
		return idUrl;
	}

	public void setIdUrl(String idUrl) {
		this.idUrl = idUrl;
	}

	protected String idUrl;

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}


	public ArrayList<ResponseEntity> getData() {
		return data;
	}

	/**
	 * Stores the caller's list reference directly; a null argument leaves data null, so code
	 * calling getData has to check for null before iterating.
	 */
	public void setData(ArrayList<ResponseEntity> data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public String getFlupFlg() {
		return flupFlg;
	}

	public void setFlupFlg(String flupFlg) {
		this.flupFlg = flupFlg;
	}


	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	/**
	 * Field declarations are spread among the accessors; where they sit has no effect, since Java
	 * resolves a field by name anywhere in the class.
	 */
	protected ArrayList<ResponseEntity> orgLst;// 项目列表
	protected ArrayList<ResponseEntity> visitItemLst; // 已经选择的列表
	// 处方接受列表
	protected ArrayList<ResponseEntity> visitReturnLst;

	// 受理成功用

	protected String appComment;
	protected String visitSn;
	public ArrayList<ResponseEntity> getOrgLst() {
		return orgLst;
	}

	public void setOrgLst(ArrayList<ResponseEntity> orgLst) {
		this.orgLst = orgLst;
	}

	public ArrayList<ResponseEntity> getVisitItemLst() {
		return visitItemLst;
	}

	public void setVisitItemLst(ArrayList<ResponseEntity> visitItemLst) {
		this.visitItemLst = visitItemLst;
	}

	public ArrayList<ResponseEntity> getVisitReturnLst() {
		return visitReturnLst;
	}

	public void setVisitReturnLst(ArrayList<ResponseEntity> visitReturnLst) {
		this.visitReturnLst = visitReturnLst;
	}

	public String getPatientCd() {
		return patientCd;
	}

	public void setPatientCd(String patientCd) {
		this.patientCd = patientCd;
	}

	// 控制用变量 0 表示随访一次随访 1表示首诊全程随访，2表示 初复诊全程随访
	protected String flupFlg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAppComment() {
		return appComment;
	}

	public void setAppComment(String appComment) {
		this.appComment = appComment;
	}

	public String getVisitSn() {
		return visitSn;
	}

	public void setVisitSn(String visitSn) {
		this.visitSn = visitSn;
	}
	
	


}
