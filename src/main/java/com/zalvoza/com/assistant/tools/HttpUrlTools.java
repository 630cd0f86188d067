/*
 * Gathers the server endpoint addresses as string constants, nearly all built by appending a path
 * to one shared base domain. Callers read a constant and send the request themselves; nothing here
 * opens a connection, keeps state or needs calls in a set order. Some entries end with a query key
 * and an equals sign and expect the caller to append a value, while others already carry a fixed
 * query string. One download address is written out in full and does not depend on the base
 * domain.
 */
package com.zalvoza.com.assistant.tools;

/**
 * Holds only static constants, so no instance is ever needed. The modifier orders public final
 * static and public static final used below mean the same thing in Java. Entries ending in a key
 * and an equals sign, such as the share, approve, search and doctor-detail ones, take a value
 * appended by the caller; since nothing here encodes it, a value with spaces, ampersands or
 * non-ASCII text must be URL-encoded first. Entries that already hold a query string, like the
 * publish list, black list, visit detail, unread count and approver-flag ones, need extra
 * parameters joined with an ampersand, not a question mark.
 */
public class HttpUrlTools {

    /**
     * Every path constant below is a compile-time constant expression built from this value, and
     * Java inlines such constants into the classes that use them, so after changing this domain
     * every class that reads these fields must be recompiled too, or it keeps the old address. The
     * domain has no trailing slash and each path starts with one, which keeps the joined form to a
     * single slash; adding a slash here would double it. Paths fall under prefixes such as doc01
     * to doc05, ass01, ass02 and weixin, while some have no prefix.
     */
    public final static String BASE_DOMAIN = "https://app.clinic-service.example";


    //跳转到医生端页面
    public final static String REQUEST_SHARE_FOCUS = BASE_DOMAIN + "/shareFocus?type=";
    //获取验证码
    public final static String GET_VERIFY_CODE = BASE_DOMAIN + "/doc05/get_check_code";
    //注册医生
    public final static String REGISTER_DOCTOR = BASE_DOMAIN + "/doc05/addDoctor";
    //重置密码
    public final static String RESET_PASSWORD = BASE_DOMAIN + "/doc05/forget_password";
    //进入登陆
    public final static String ENTRY = BASE_DOMAIN + "/assistanlogin";
    //查询机构
    public final static String WORK_PLACE_GET = BASE_DOMAIN + "/get_my_org_list";
    //登录用户状态
    public final static String GET_USER_LOGIN_STATUS = BASE_DOMAIN + "/check_login_status";
    //接诊时段
    public final static String ORDER_BOOK_LIST = BASE_DOMAIN + "/doc02/get_book_list";
    //医生接诊设置
    public final static String SET_VISITTIME = BASE_DOMAIN + "/doc05/set_visittime";
    //获取接诊设置
    public final static String GET_ORG_VISITTIME = BASE_DOMAIN + "/doc05/get_org_visittime";
    //添加接诊时段
    public final static String ORDER_ADD_BOOK = BASE_DOMAIN + "/doc02/add_book";
    //获取机构助理信息
    public final static String GET_BOOK_PLATFORM_BARCODE = BASE_DOMAIN + "/ass01/get_orgassistant_info";
    /**
     * Like several other entries, such as the workplace, login status, city and version ones, this
     * path sits straight under the base domain with no prefix segment. Similar path names under
     * different prefixes are separate endpoints: add_book, del_book and update_book appear under
     * both doc02 and ass02, so swapping one constant for its twin changes which endpoint is called
     * even though the last part of the path looks the same.
     */
    public final static String PATIENT_VISIT_ITEM = BASE_DOMAIN + "/get_visit_item";
    //添加诊疗结果
    public final static String BOOK_ADD_CLINIC_RESULT = BASE_DOMAIN + "/doc01/add_visit";
    //查询我的患者
    public final static String BOOK_GET_MY_PATIENT = BASE_DOMAIN + "/doc03/find_my_patient";
    //修改诊疗结果
    public final static String UPDATE_CLINIC_RESULT = BASE_DOMAIN + "/doc01/modify_visit";
    //获取成员分组
    public final static String GET_PATIENT_LIST_WITH_TAG = BASE_DOMAIN + "/doc03/get_patientmembergroup";
    //获取患者标签组
    public final static String GET_DOC_PATIENT_LABEL = BASE_DOMAIN + "/doc03/find_my_patienttaggroup";
    //添加成员分组
    public final static String ADD_DOC_PATIENT_LABEL = BASE_DOMAIN + "/doc03/add_patienttaggroup";
    //删除成员分组
    public final static String DEL_DOC_PATIENT_LABEL = BASE_DOMAIN + "/doc03/del_patienttaggroup";
    //修改成员分组
    public final static String EDIT_TAG = BASE_DOMAIN + "/doc03/upd_patienttaggroup";
    //更新成员分组
    public final static String EDIT_PATIENT_LIST_WITH_TAG = BASE_DOMAIN + "/doc03/edit_patientmembergroup";
    //添加患者标签
    public final static String ADD_PATIENT_RETURN_TAG = BASE_DOMAIN + "/doc03/add_patienttag_rtnlist";
    //编辑患者标签信息
    public final static String EDIT_PATIENT_TAG_GROUP = BASE_DOMAIN + "/doc03/edit_patienttaginfo";
    //申请添加医生
    public final static String POST_APPLY_DOCRECOMMEND = BASE_DOMAIN + "/doc05/recommenddoc_apply";
    //修改审核状态
    public final static String POST_UPDATE_RECOMMEND_STATUS = BASE_DOMAIN + "/doc05/upd_recommendstatus";
    //修改审核邀请
    public final static String MODIFY_APPROVESTATUS = BASE_DOMAIN + "/doc05/modify_approvestatus";
    //查询审核邀请
    public final static String GET_APPROVEFORME_LIST = BASE_DOMAIN + "/doc05/get_approveforme_list";
    //查询审核邀请
    public final static String GET_APPROVEFORME_LIST_FLAG1 = BASE_DOMAIN + "/doc05/get_approveforme_list?approverFlg=1";
    //查询审核邀请
    public final static String GET_APPROVEFORME_FOR_OTHER_LIST = BASE_DOMAIN + "/doc05/get_approveforothers_list";
    //邀请好友加入链接
    public static final String REQUEST_APPROVE = BASE_DOMAIN + "/doc05/request_approve?approveId=";
    //搜索审核
    public static final String SEARCH_APPROVEFORME = BASE_DOMAIN +"/doc05/search_approveforme?searchName=";
    //查询医生我的推荐列表
    public final static String GET_MY_RECOMMEND_LIST = BASE_DOMAIN + "/doc05/my_recommend_list";
    //搜索推荐列表
    public final static String GET_RECOMMEND_LIST = BASE_DOMAIN + "/doc05/search_recommend_list";
    //扫码获取医生信息
    public final static String GET_DOCTOR_INFO_BY_BARCODE = BASE_DOMAIN + "/doc05/scan_forgetrecommend";
    /**
     * 推荐医生个人名片信息
     */
    public final static String GET_WEIXIN_DOCTOR_DETAIL = BASE_DOMAIN + "/weixin/get_docdetailinfo?doctorId=";
    //读取个人资料
    public final static String READ_INFORMATION = BASE_DOMAIN + "/doc05/get_doctor_info";
    //修改医生状态
    public final static String WRITE_MODIFY_DOCTOR_STATUS = BASE_DOMAIN + "/doc05/modifyLicense";
    //设置个人资料
    public final static String SET_DOCOR_INFO = BASE_DOMAIN + "/doc05/set_doctor_info";
    //修改密码
    public final static String CHANGE_PASSWORD = BASE_DOMAIN + "/ass05/modify_password";
    //添加机构
    public final static String ADD_ORG = BASE_DOMAIN + "/doc05/add_org";
    //修改机构
    public final static String MODIFY_ORG = BASE_DOMAIN + "/doc05/modify_org";
    //删除机构
    public final static String DELECT_ORG = BASE_DOMAIN + "/doc05/del_org";
    //获取城市
    public final static String GET_DISTRICT_INFO = BASE_DOMAIN + "/get_city_info";
    //按城市获取机构
    public final static String GET_WORK_PLACE_BY_CITY = BASE_DOMAIN + "/find_org_by_city";
    //获取医院
    public final static String GET_SYSTEM_HOSPITAL = BASE_DOMAIN + "/get_sys_org_list";
    //获取特色
    public final static String GET_DOC_LABEL = BASE_DOMAIN + "/get_dentist_special";
    //上传特色
    public final static String SET_DOC_LABEL = BASE_DOMAIN + "/doc05/set_my_special";
    //获取自己特色
    public final static String GET_DOC_SELF_LABEL = BASE_DOMAIN + "/doc05/get_my_special";
    //查询回访
    public final static String GET_VISIT_RETURN_LIST = BASE_DOMAIN + "/visit_return_list";
    //回复消息
    public final static String SEND_INTERACTION_MESSAGE = BASE_DOMAIN + "/doc03/send_active_msg";
    //修改工作提示
    public final static String UPDATE_JOB_NOTICE = BASE_DOMAIN + "/doc05/modify_jobtips";
    //资讯发布列表
    public final static String GET_MY_PUBLISH_LIST = BASE_DOMAIN + "/doc05/get_publication_list?sqlNode=doc_queryPublicationList&requestPage=1&ajax=true";
    //添加资讯
    public final static String ADD_PUBLISH = BASE_DOMAIN + "/doc05/add_publication";
    //删除资讯
    public final static String DELETE_DOC_PUBLISH = BASE_DOMAIN + "/doc05/del_publication";
    //获取预约历史
    public final static String GET_BOOK_HISTORY = BASE_DOMAIN + "/ass01/get_orderhistory_list";
    //更新资讯
    public final static String UPDATE_PUBLISH = BASE_DOMAIN + "/doc05/upd_publication";
    //获取web端数据
    public final static String GET_UN_SAVE_INSIDE_DATA = BASE_DOMAIN + "/ass01/wait_hissystemord_list";
    //获取已预约
    public final static String GET_ASSIST_BOOK_LIST = BASE_DOMAIN + "/ass01/get_orderapplybydoctor";
    //预约申请列表
    public final static String GET_ASSIST_BOOK_DATA = BASE_DOMAIN + "/ass01/get_orderapply_list";
    //更新黑名单
    public final static String UPDATE_BLACK_LIST_STATUS = BASE_DOMAIN + "/doc03/upd_blackList_status";
    //删除预约历史
    public final static String DELETE_BOOK_HISTORY = BASE_DOMAIN + "/ass02/del_book";
    //更新预约历史
    public final static String UPDATE_BOOK_HISTORY = BASE_DOMAIN + "/ass02/update_book";
    //恢复预约
    public final static String REVERT_BOOK = BASE_DOMAIN + "/ass01/revert_orderapply";
    //取消预约
    public final static String CANCEL_BOOK = BASE_DOMAIN + "/ass01/cancel_orderapply";
    //按日期获取预约申请
    public final static String GET_ASSIST_BOOK_LIST_BY_DATE = BASE_DOMAIN + "/ass01/get_orderapplybydate";
    //获取患者列表
    public final static String GET_PATIENT_LIST_BY_CLINIC_TAG = BASE_DOMAIN + "/doc03/find_my_patvisitlist";
    //获取当前时间的接诊列表
    public final static String GET_CLINIC_LIST = BASE_DOMAIN + "/doc03/get_pat_visitlist";
    //查看系统提醒
    public final static String GET_SYSTEM_ALERT = BASE_DOMAIN + "/doc01/get_systemalert";
    //发布系统提醒
    public final static String SEND_SYSTEM_ALERT = BASE_DOMAIN + "/doc01/send_systemalert";
    //添加患者
    public final static String PATIENT_ADD = BASE_DOMAIN + "/doc03/add_my_patient";
    //修改患者信息
    public final static String PATIENT_MODIFY = BASE_DOMAIN + "/doc03/modify_my_patient";
    //添加预约
    public final static String ADD_ASSIST_BOOK = BASE_DOMAIN + "/ass02/add_book";
    //更新预约处理标志
    public final static String UPDATE_BOOK_DISPOSE = BASE_DOMAIN + "/ass02/upd_bookdispose_flg";
    //查询自己的黑名单
    public final static String GET_BLACK_LIST_PATIENT = BASE_DOMAIN + "/doc03/find_black_list?requestPage=1&sqlNode=doc_queryBlackList&ajax=true";
    //请求随访提醒列表
    public final static String GET_VISIT_LIST = BASE_DOMAIN + "/doc03/get_pat_fluplist";
    //获取患者信息
    public final static String PATIENT_DETAILS = BASE_DOMAIN + "/doc03/get_patient_detail_info";
    //按患者ID获取患者信息
    public final static String GET_PATIENT_INFO_BY_ID = BASE_DOMAIN + "/doc03/get_patientinfo_by_patid";
    //获取患者成员列表
    public final static String PATIENT_GET_PATIENT_LIST_MEMBER = BASE_DOMAIN + "/doc03/get_patient_list_member";
    //更新患者的分享状态
    public final static String UPDATE_CASE_SHARE = BASE_DOMAIN + "/doc03/upd_docpat_showhistory";
    //更新回访
    public final static String UPDATE_FEEDBACK = BASE_DOMAIN + "/doc01/update_visit_return";
    //获取关注申请人
    public final static String GET_AUTHORITY_LIST = BASE_DOMAIN + "/doc04/get_msgauthorizelist";
    //更新关注状态
    public final static String POST_SET_AUTHORITY = BASE_DOMAIN + "/doc04/set_msgauthorize";
    //咨询回复列表
    public final static String CONSULT_REPLY_LIST = BASE_DOMAIN + "/doc04/get_consulation_list";
    //咨询回复详情列表
    public final static String CONSULT_DETAI_LIST = BASE_DOMAIN + "/doc04/get_consulation_detail";
    //删除聊天消息
    public final static String DELETE_CHAT_ITEM = BASE_DOMAIN + "/doc04/del_consultion_detail";
    //提交回复
    public final static String CONSULT_ADD_REPLY = BASE_DOMAIN + "/doc04/add_consult_detail";
    //获取未读总数
    public final static String GET_UNREAD_COUNT = BASE_DOMAIN + "/get_remind_count?userType=1&ajax=true";
    //检查订单
    public final static String CHECK_ORDER_STATUS = BASE_DOMAIN + "/ass01/check_order_status";
    //预约详情
    public final static String GET_BOOK_DETAIL = BASE_DOMAIN + "/doc02/get_book_detail";
    //删除预约
    public final static String DELETE_BOOKING_INFO = BASE_DOMAIN + "/doc02/del_book";
    //更新预约
    public final static String UPDATE_BOOK_INFO = BASE_DOMAIN + "/doc02/update_book";
    //随访提醒
    public final static String GET_VISIT_WARN_RECORD = BASE_DOMAIN + "/doc01/get_patient_flup_alert";
    //获取患者标签
    public final static String GET_PATIENT_TAG_INFO = BASE_DOMAIN + "/doc03/get_patienttaginfo";
    //更新医患关系状态
    public final static String UPDATE_DOC_PAT_COUPLE_STATUS = BASE_DOMAIN + "/doc03/upd_docpat_status";
    //添加新的随访提醒
    public final static String ADD_NEW_VISIT_WARN = BASE_DOMAIN + "/doc01/add_flupalert_plan";
    //删除随访提醒
    public final static String DELETE_VISIT_WARN = BASE_DOMAIN + "/doc01/del_flupalert_plan";
    //更新随访提醒
    public final static String EDIT_VISIT_WARN = BASE_DOMAIN + "/doc01/upd_flupalert_plan";
    //获取待处理随访提醒
    public final static String FLUP_CALLBACK_LIST = BASE_DOMAIN + "/doc01/get_flup_alert_list";
    //处理待处理随访提醒的结果
    public final static String FLUP_DISPOSE_ALERT = BASE_DOMAIN + "/doc01/dispose_flup_alert";
    //删除接诊记录
    public final static String DELETE_CLINIC_RESULT = BASE_DOMAIN + "/doc01/del_visit";
    //获取接诊详情
    public final static String GET_CLINIC_RESULT_DETAIL = BASE_DOMAIN + "/doc01/get_visit_detail?requestPage=1&sqlNode=doc_queryVisitDetail&ajax=true";
    //获取图片
    public final static String GET_VISIT_PIC = BASE_DOMAIN + "/doc01/get_visit_pic";
    //修改患者与医生的关联
    public final static String UPDATE_DOC_PATIENT_RELATION = BASE_DOMAIN + "/doc03/modify_docpat_with_patid";
    /**
     * The only full address not built on BASE_DOMAIN, on a host of its own, so moving the base
     * domain leaves this download location unchanged and it has to be edited on its own.
     */
    public static final String APP_DOWNLOAD_URL = "https://www.clinic-service.example/androidapp/doctor-release.apk";
    /**
     * Built on BASE_DOMAIN like the other endpoints and carries no query string.
     */
    public static final String UPLOAD_HEADPIC = BASE_DOMAIN + "/doc05/upload_headpic";
    //按患者ID获取预约列表
    public static final String GET_BOOKlIST_BY_PATID = BASE_DOMAIN + "/doc02/get_booklist_by_patid";
    //获取协议
    public static final String GET_APP_USE_TERMS = BASE_DOMAIN + "/get_user_agreement";
    //获取APP版本
    public static final String GET_CHECK_VERSION = BASE_DOMAIN + "/check_app_version";

}
