package com.zalvoza.com.assistant.tools;

public enum TabHostPosition
{
    book,           //预约
    visit,          //出诊
    ask,            //图文
    myPatient,      //预约列表
    myInfo,         //医生信息
    appSetting,
}
