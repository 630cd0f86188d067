/*
 * Lets a user pick or type a workplace, either during registration or when adding or editing a
 * workplace for an existing account. getPageTransferData reads the intent before the base onCreate
 * runs, so the title and panels can depend on the mode. Choosing a workplace opens Activity_DR08,
 * and onActivityResult fills the name and phone fields. It also records, in workplaceSelect and
 * isNewInputHospital, whether a listed entry was picked or a new one is to be typed. Saving either
 * hands a RegisterModel as JSON to Activity_DR11, or posts the fields through
 * OperateMyWorkplaceTask, whose reply refreshes the stored workplace list.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.Utils.ResultCode;
import com.zalvoza.com.assistant.model.HospitalResponse;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.tools.Utility;

public class Activity_DR04 extends BaseActivity {
    /**
     * Record being edited, parsed from TRANSFER_DATA_KEY JSON only when PAGE_TARGET is non-empty
     * and not ADD; otherwise it stays null.
     */
    private ResponseEntity transfer_entity;
    /**
     * True only when PAGE_TARGET is ADD; it chooses between the add panel and the prefilled update
     * panel.
     */
    private Boolean isAdd = false;
    private LinearLayout lineAdd, lineUpdate,lineRegister;
    private EditText txtHospitalPhone, txtHospitalName,txtRealName;
    /**
     * Entry returned by the workplace picker; it stays null until onActivityResult runs, and
     * btnUpdateMyWorkplace_onClick uses that null to decide which fields to post.
     */
    private ResponseEntity workplaceSelect;
    /**
     * Set when the picker reports the workplace is not in its list, so the save paths send orgId
     * "0" plus the typed name and phone instead of a listed id.
     */
    private Boolean isNewInputHospital = false;
    private boolean isFromLoginPage = false;
    /**
     * Role id sent at registration, "1" to "5" matching the five radio images; it keeps "1" if the
     * user never taps a role.
     */
    private String selectRole="1";
    /**
     * Filled in onCreate after the layout is set; btnRoleSelect_onClick walks it to reset every
     * radio.
     */
    private int[] selectedIds = new int[5];
    private TextView lblRegister,lblChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the title chosen next depends on
        // isFromLoginPage.
        getPageTransferData();
        int titleId = R.string.title_work_place;
        if (isFromLoginPage) titleId = R.string.title_register;
        super.onCreate(savedInstanceState, titleId, R.layout.activity_dr04, true);
        initPage();
        selectedIds[0] = R.id.imageViewSelect1;
        selectedIds[1] = R.id.imageViewSelect2;
        selectedIds[2] = R.id.imageViewSelect3;
        selectedIds[3] = R.id.imageViewSelect4;
        selectedIds[4] = R.id.imageViewSelect5;
    }

    private void initPage() {
        getPageControl();
        setPageControlStatus();

    }

    private void setPageControlStatus() {
        // In add mode the name and phone stay disabled until the picker returns a workplace; the
        // register panel and label show only in the registration flow.
        if (isAdd) {
            lineAdd.setVisibility(View.VISIBLE);
            if(isFromLoginPage)
            {
                lineRegister.setVisibility(View.VISIBLE);
                lblRegister.setVisibility(View.VISIBLE);
            }
            txtHospitalName.setEnabled(false);
            txtHospitalPhone.setEnabled(false);
        } else {
            ((TextView) this.findViewById(R.id.lblChoose)).setText(transfer_entity.getCOLUMN9());
            ((TextView) this.findViewById(R.id.lblChoose)).setTextColor(this.getResources().getColor(R.color.black));
            // The edit branch reads transfer_entity, so the activity must be started with a
            // PAGE_TARGET other than ADD; COLUMN9, COLUMN2 and COLUMN6 supply the label, name and
            // phone.
            txtHospitalName.setText(transfer_entity.getCOLUMN2());
            lineUpdate.setVisibility(View.VISIBLE);
            txtHospitalPhone.setText(transfer_entity.getCOLUMN6());
        }
    }

    public void btnChooseWorkplace_onClick(View view) {
        // The picker opens when no record is being edited, or when the record's COLUMN8 is neither
        // "2" nor "9"; for those two values the tap does nothing.
        if (transfer_entity == null || (!transfer_entity.getCOLUMN8().equals("2") && !transfer_entity.getCOLUMN8().equals("9"))) {
            Intent intent = new Intent(this, Activity_DR08.class);
            startActivityForResult(intent, IntentCode.REGISTER_TO_CHOOSEWORKPLACE);
        }
    }
    /**
     * The clicked view must be a LinearLayout row. All five radios are reset first, then the first
     * ImageView child of the row is marked selected and its id is mapped to selectRole; for
     * example, tapping the row holding imageViewSelect3 sets selectRole to "3".
     */
    public void btnRoleSelect_onClick(View view) {
     int i=0;
        for(i=0;i<selectedIds.length;i++)
        {
            ImageView selectView = (ImageView) this.findViewById(selectedIds[i]);
            selectView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_radio_unselect));
        }

            LinearLayout parentView = (LinearLayout) view;
            for (i = 0; i < parentView.getChildCount(); i++) {
                if (parentView.getChildAt(i) instanceof ImageView) {
                    ImageView selectView = (ImageView) parentView.getChildAt(i);
                    switch (selectView.getId())
                    {
                        case  R.id.imageViewSelect1:
                            selectRole="1";
                            break;
                        case  R.id.imageViewSelect2:
                            selectRole="2";
                            break;
                        case  R.id.imageViewSelect3:
                            selectRole="3";
                            break;
                        case  R.id.imageViewSelect4:
                            selectRole="4";
                            break;
                        case  R.id.imageViewSelect5:
                            selectRole="5";
                            break;
                    }

                    selectView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_radio_select));
                    // Only the first ImageView in the row counts; an ImageView with an id outside
                    // the five cases is still shown as selected but leaves selectRole unchanged.
                    break;
                }
            }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the label is first reset to hint004, then overwritten with the picked
        // entry's COLUMN2 when the request came from the workplace chooser; COLUMN6 and COLUMN5
        // fill the name and phone.
        if (resultCode == RESULT_OK) {
            ((TextView) this.findViewById(R.id.lblChoose)).setText(R.string.hint004);
            if (requestCode == IntentCode.REGISTER_TO_CHOOSEWORKPLACE) {
                workplaceSelect = (ResponseEntity) data.getSerializableExtra("TRANSFER_DATA_KEY");
                txtHospitalName.setText(workplaceSelect.getCOLUMN6());
                txtHospitalPhone.setText(workplaceSelect.getCOLUMN5());
                txtHospitalName.setEnabled(true);
                txtHospitalPhone.setEnabled(true);
                ((TextView) this.findViewById(R.id.lblChoose)).setText(workplaceSelect.getCOLUMN2());
                ((TextView) this.findViewById(R.id.lblChoose)).setTextColor(this.getResources().getColor(R.color.black));
                this.findViewById(R.id.lblChoose).setFocusable(false);
                isNewInputHospital = false;
            }
        } else if (resultCode == ResultCode.RESULT_NOT_IN_LIST) {
            // For an unlisted workplace the returned entity is still kept, because its COLUMN3 and
            // COLUMN7 later supply the province and city of the new entry while the name and phone
            // are cleared for free typing.
            workplaceSelect = (ResponseEntity) data.getSerializableExtra("TRANSFER_DATA_KEY");
            this.findViewById(R.id.lblChoose).setFocusable(true);
            ((TextView) this.findViewById(R.id.lblChoose)).setText(R.string.hint021);
            ((TextView) this.findViewById(R.id.lblChoose)).setTextColor(this.getResources().getColor(R.color.black));
            txtHospitalName.setText(R.string.txt_empty);
            txtHospitalPhone.setText(R.string.txt_empty);
            txtHospitalName.setEnabled(true);
            txtHospitalPhone.setEnabled(true);
            isNewInputHospital = true;
        }
    }

    /**
     * In the registration flow, nothing is posted here: the real name, the chosen label, the name
     * and the phone are checked, then the RegisterModel passed in with the intent is completed and
     * forwarded to Activity_DR11. Otherwise the add endpoint is called, and buildPostData does the
     * checks.
     */
    public void btnAddMyWorkplace_onClick(View view) {
        if(isFromLoginPage)
        {
            if ( pageCheck(this.txtRealName, R.string.msg008)) {
                // The trimmed name may have at most five characters; for example "  Anna " trims
                // to 4 and passes, while a 6-character name shows msg_max_five_words.
                if (txtRealName.getText().toString().trim().length() > 5) {
                    Utility.customerToast(R.string.msg_max_five_words);
                } else {
                    RegisterModel model = gson.fromJson(this.getIntent().getStringExtra("TRANSFER_DATA_KEY"),RegisterModel.class);
                    // While the label still equals this fixed text, no workplace has been picked,
                    // so msg105 is shown and nothing proceeds.
                    if ( ((TextView) this.findViewById(R.id.lblChoose)).getText().toString().equals("\u8bf7\u9009\u62e9")) {
                        Utility.customerToast(R.string.msg105);
                    } else if(pageCheck(txtHospitalName, R.string.msg009) &&
                        pageCheck(txtHospitalPhone, R.string.msg010)) {
                        if (isNewInputHospital) {
                            model.setOrgName(txtHospitalName.getText().toString());
                            model.setProvince(workplaceSelect.getCOLUMN3());
                            model.setCity(workplaceSelect.getCOLUMN7());
                            model.setAddress("");
                            model.setTel(txtHospitalPhone.getText().toString());
                            model.setOrgId("0");
                        } else {
                            // For a listed workplace the name is checked again with msg044 before
                            // the picked id (COLUMN1) and address (COLUMN4) are copied into the
                            // model.
                            if (!pageCheck(txtHospitalName, R.string.msg044) ||
                                    !pageCheck(txtHospitalPhone, R.string.msg010))
                                return;
                            model.setOrgId(workplaceSelect.getCOLUMN1());
                            model.setOrgName(txtHospitalName.getText().toString());
                            model.setProvince(workplaceSelect.getCOLUMN3());
                            model.setCity(workplaceSelect.getCOLUMN7());
                            model.setAddress(workplaceSelect.getCOLUMN4());
                            model.setTel(txtHospitalPhone.getText().toString());
                        }
                        model.setRoleId(selectRole);
                        model.setDoctorName(this.txtRealName.getText().toString());
                        Intent intent = new Intent(this, Activity_DR11.class);
                        // The caller's referPage is forwarded so the next screen can tell where
                        // the flow started.
                        if (referPage != null) intent.putExtra("PAGE_SOURCE", referPage);
                        intent.putExtra("TRANSFER_DATA_KEY", gson.toJson(model));
                        this.startActivity(intent);
                    }
                }
            }

        }else {
            // Uses the two-argument constructor, so m_IsRegisterUser stays false and a reply takes
            // the broadcast-and-finish branch.
            BaseAsyncTask postTask = new OperateMyWorkplaceTask(this,
                    "https://service.example/doc05/add_org");
            if (buildPostData(postTask)) {
                postTask.execute();
            }
        }
    }

    /**
     * jobId (transfer_entity COLUMN1) identifies the record. With a new pick, buildPostData adds
     * the picked workplace fields; without one, the original orgId from COLUMN3 is kept and only
     * the name and phone change.
     */
    public void btnUpdateMyWorkplace_onClick(View view) {
        OperateMyWorkplaceTask postTask = new OperateMyWorkplaceTask(this,
                "https://service.example/doc05/modify_org");
        if (((TextView) this.findViewById(R.id.lblChoose)).getText().toString().equals("\u8bf7\u9009\u62e9")) {
            Utility.customerToast(R.string.msg105);
        } else if (pageCheck(txtHospitalName, R.string.msg044) &&
                pageCheck(txtHospitalPhone, R.string.msg010)) {
            postTask.addPostData("jobId", transfer_entity.getCOLUMN1());
            if (workplaceSelect != null) {
                if (buildPostData(postTask)) {
                    postTask.addPostData("jobId", transfer_entity.getCOLUMN1());
                    postTask.execute();
                }
            } else {
                postTask.addPostData("orgId", transfer_entity.getCOLUMN3());
                postTask.addPostData("orgName", txtHospitalName.getText().toString());
                postTask.addPostData("tel", txtHospitalPhone.getText().toString());
                postTask.execute();
            }
        }
    }

    /**
     * Returns false after a toast on the first failed check, leaving the task unexecuted; on true
     * the caller must execute it. It reads workplaceSelect, so the picker must have returned an
     * entry first. A new entry sends orgId "0" with province and cityId, while a listed one sends
     * its id, full name, province, city and address.
     */
    private boolean buildPostData(BaseAsyncTask postTask) {

        if (((TextView) this.findViewById(R.id.lblChoose)).getText().toString().equals("\u8bf7\u9009\u62e9")) {
            Utility.customerToast(R.string.msg105);
            return false;
        } else if (!pageCheck(txtHospitalName, R.string.msg044))
            return false;
        else if (!pageCheck(txtHospitalPhone, R.string.msg010))
            return false;
        else {
            if (this.isNewInputHospital) {
                postTask.addPostData("orgName", txtHospitalName.getText().toString());
                postTask.addPostData("province", workplaceSelect.getCOLUMN3());
                postTask.addPostData("cityId", workplaceSelect.getCOLUMN7());
                postTask.addPostData("tel", txtHospitalPhone.getText().toString());
                postTask.addPostData("orgId","0");
            } else {
                postTask.addPostData("orgId", workplaceSelect.getCOLUMN1());
                postTask.addPostData("orgName", txtHospitalName.getText().toString());
                postTask.addPostData("orgFullName",workplaceSelect.getCOLUMN2());
                postTask.addPostData("province", workplaceSelect.getCOLUMN3());
                postTask.addPostData("city", workplaceSelect.getCOLUMN7());
                postTask.addPostData("address", workplaceSelect.getCOLUMN4());
                postTask.addPostData("tel", txtHospitalPhone.getText().toString());
            }
            return true;
        }
    }

    /**
     * In the registration flow the save button becomes a next-step button, lblAlert is hidden and
     * the role panel is shown; otherwise the button reads as finish.
     */
    private void getPageControl() {
        this.lineAdd = (LinearLayout) this.findViewById(R.id.lineAdd);
        this.lineUpdate = (LinearLayout) this.findViewById(R.id.lineUpdate);
        this.txtHospitalPhone = (EditText) this.findViewById(R.id.txtHospitalPhone);
        this.txtHospitalName = (EditText) this.findViewById(R.id.txtHospitalName);
        this.lineRegister = (LinearLayout) this.findViewById(R.id.lineRegister);
        this.lblRegister = (TextView)this.findViewById(R.id.lblRegister);
        this.txtRealName = (EditText) this.findViewById(R.id.txtRealName);

        if(isFromLoginPage) {
            ((Button) this.findViewById(R.id.btnSave)).setText(R.string.btn_next_step);
            this.findViewById(R.id.lblAlert).setVisibility(View.GONE);
            this.findViewById(R.id.lineRolePanel).setVisibility(View.VISIBLE);
        }
        else
        {
            ((Button) this.findViewById(R.id.btnSave)).setText(R.string.button_finish);

        }
    }

    /**
     * PAGE_TARGET "ADD" selects add mode, and a PAGE_SOURCE equal to PageIds.PV2R marks the
     * registration flow. Any other non-empty target means edit mode with the record parsed from
     * JSON; a null or empty target leaves every flag false and transfer_entity null.
     */
    private void getPageTransferData() {
        String page_target = this.getIntent().getStringExtra("PAGE_TARGET");
        if (page_target != null && !page_target.equals("")) {
            if (page_target.equals("ADD")) {
                PageIds pageIds = (PageIds) this.getIntent().getSerializableExtra("PAGE_SOURCE");
                isAdd = true;
                if(pageIds!=null && pageIds.equals(PageIds.PV2R)) {
                    isFromLoginPage = true;
                }
            } else {
                transfer_entity = gson.fromJson(this.getIntent().getStringExtra("TRANSFER_DATA_KEY"), ResponseEntity.class);
            }
        }
    }

    /**
     * The registration flow closes without asking, while the other modes go through
     * returnAlertDialog.
     */
    @Override
    public void pageBack_onClick(View view) {
        if(isFromLoginPage)
        {
            super.finish();
        }else {
            this.returnAlertDialog();
        }
    }

    //---------------异步方法---------------------
    class OperateMyWorkplaceTask extends BaseAsyncTask {
        public OperateMyWorkplaceTask(Context context, String requestUrl) {
            super(context, requestUrl, HospitalResponse.class);
        }
        /**
         * Picks the branch in onPostExecute: true sends the user on by result code, false
         * broadcasts the change and closes this screen.
         */
        private Boolean m_IsRegisterUser = false;


        public OperateMyWorkplaceTask(Context context, String requestUrl,Boolean isRegisterUser) {
            super(context, requestUrl, HospitalResponse.class);
            this.m_IsRegisterUser = isRegisterUser;
        }
        /**
         * A null result does nothing. Otherwise the returned org list is serialized to JSON and
         * replaces the stored SHARED_PREFERENCE_WORK_PLACE value before any branching.
         */
        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                HospitalResponse response = (HospitalResponse) result;
                SharedPreferenceManage spManage = new SharedPreferenceManage(Activity_DR04.this);
                spManage.updateShared("SHARED_PREFERENCE_WORK_PLACE", gson.toJson(response.getOrgLst()));
                if(m_IsRegisterUser){
                    // "OK" continues to Activity_DR03 with referPage, while "EXISTED" opens
                    // Activity_DR02 and shows msg_exists_same_phone_doctor; any other result
                    // leaves the user on this screen.
                    if(response.getResult().equals("OK"))
                    {
                        Intent intent = new Intent(Activity_DR04.this, Activity_DR03.class);
                        if(referPage!=null) intent.putExtra("PAGE_SOURCE", referPage);
                        Activity_DR04.this.startActivity(intent);
                    }else if(response.getResult().equals("EXISTED"))
                    {
                        Intent intent = new Intent(Activity_DR04.this, Activity_DR02.class);
                        Activity_DR04.this.startActivity(intent);
                        Utility.customerToast(R.string.msg_exists_same_phone_doctor);
                    }
                }else {
                    // The custom broadcast action tells listening components that the workplace
                    // changed, then this screen finishes.
                    Intent intent = new Intent("com.zalvoza.doctor.ACTION_WORK_PLACE_CHANGE");
                    Activity_DR04.this.sendBroadcast(intent);
                    Activity_DR04.this.finish();
                }
            }
        }
    }


}
