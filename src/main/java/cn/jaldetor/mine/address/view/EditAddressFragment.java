/*
 * Form for adding or editing a delivery address. It binds the inputs, reads the mode flags from
 * the arguments and passes saving, deleting and region loading to AddressEditPresenter, which
 * answers through the AddressEditView callbacks implemented here. Every text edit, tag change and
 * detail-address result reruns the validation, which only recolours the save button; submit checks
 * again, along with the phone format, before adding or updating. A successful delete or update
 * sets an activity result and finishes the activity, while a successful add goes to the attached
 * listener.
 */
package cn.jaldetor.mine.address.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragment;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.presenter.AddressEditPresenter;
import cn.jaldetor.mine.address.widget.snackbar.SnackBar;
import cn.jaldetor.mine.address.widget.wheelview.AddressPickerDialog;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 编辑地址
 */
public class EditAddressFragment extends BaseFragment implements
        TextWatcher, View.OnClickListener, UserAddressTagLayout.TagChangedListener, AddressEditView {

    /**
     * Used as the anchor view for the phone-error snackbar.
     */
    private ViewGroup container;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText doorplateInput;

    TextView cityText;
    TextView detailText;

    private View saveButton;
    private View deleteButton;
    private UserAddressTagLayout tagLayout;
    AddressEditPresenter presenter;
    private OnAddressResultListener listener;
    private AddressPickerDialog cityPicker;
    /**
     * Area code of the chosen city. openSearch and collectAddress read it, and while it is empty
     * the detail-address search will not start.
     */
    String areaCode;
    public static int RESULT_SAVED = 1;
    public static int RESULT_SELECTED = 2;
    public static int RESULT_DELETED = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnAddressResultListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (OnAddressResultListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params declared on the layout's root element are
        // not applied.
        return inflater.inflate(R.layout.fragment_edit_address, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            bindViews(view);
            initData();
        }
    }

    private void bindViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.fl_container);
        nameInput = (EditText) view.findViewById(R.id.et_edit_address_receiver);
        phoneInput = (EditText) view.findViewById(R.id.et_edit_address_tel);
        doorplateInput = (EditText) view.findViewById(R.id.et_edit_doorplate);

        cityText = (TextView) view.findViewById(R.id.tv_edit_address_city);
        detailText = (TextView) view.findViewById(R.id.tv_edit_detail_address);

        saveButton = view.findViewById(R.id.btn_save_address);
        deleteButton = view.findViewById(R.id.btn_delete_address);
        tagLayout = (UserAddressTagLayout) view.findViewById(R.id.cv_edit_address_tags);
        view.findViewById(R.id.ll_edit_address_city).setOnClickListener(this);
        view.findViewById(R.id.ll_edit_detail_address).setOnClickListener(this);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        doorplateInput.addTextChangedListener(this);
    }

    private void initData() {
        presenter = new AddressEditPresenter(this);
        // With no arguments, neither flag is read: no address is given to the presenter, the
        // delete button keeps its layout visibility, and edit mode stays false.
        Bundle arguments = getArguments();
        boolean isEditMode = false;
        if (arguments != null) {
            boolean isNewUser = arguments.getBoolean("is_new_user");
            //是否是新用户首次填写地址
            presenter.setChecked(isNewUser);
            isEditMode = arguments.getBoolean("is_edit_mode");
            if (isEditMode) {
                // If the parcelable is missing, the fields stay empty but the delete button is
                // still shown.
                UserAddress address = arguments.getParcelable("user_address");
                if (address != null) {
                    fillAddress(address);
                }
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                //新增其他地址
                presenter.setAddress(new UserAddress());
                deleteButton.setVisibility(View.GONE);
            }
        }
        // Edit mode is stored as the presenter's selected flag. submit uses it to choose update
        // over add, and deleteAddress acts only when it is true.
        presenter.setSelected(isEditMode);
        // Region data is requested here with true; showCityPicker makes the same call with false
        // when the presenter has no keyword yet.
        presenter.loadAddresses(true);
        // Colours the save button for the prefilled or empty fields.
        checkInput();
    }

    private void fillAddress(UserAddress address) {
        // The presenter keeps this same object, so collectAddress later overwrites its fields
        // instead of building a new address.
        presenter.setAddress(address);
        nameInput.setText(address.name);
        phoneInput.setText(address.phone_number);
        cityText.setText(address.getDetailRegion());
        detailText.setText(address.address_1);
        doorplateInput.setText(address.address_2);
        tagLayout.setCurrentTag(address.tag);
        // Restoring the area code lets the detail-address search open without picking the city
        // again.
        areaCode = address.area_code;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, and every case ends in break,
        // so the exit call is reached after each handled click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_edit_address_city:
                showCityPicker();
                break;
            case R.id.ll_edit_detail_address:
                openSearch();
                break;
            case R.id.btn_save_address:
                //保存
                submit();
                if (presenter.isSelected()) {
                    AnalyticsEvents.trackSaveAddress(getContext(), tagLayout.getCurrentAddressTag());
                } else if (!presenter.isChecked()) {
                    AnalyticsEvents.trackEditAddress(getContext(), tagLayout.getCurrentAddressTag());
                } else {
                    AnalyticsEvents.trackAddAddressInfoNew(getContext());
                }
                break;
            case R.id.btn_delete_address:
                deleteAddress();
                // The delete event is tracked even outside edit mode, where deleteAddress does
                // nothing.
                AnalyticsEvents.trackDeleteAddress(getContext(), tagLayout.getCurrentAddressTag());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void openSearch() {
        //如果未选择城市 提示选择城市
        if (FormatUtils.isEmptyText(areaCode)) {
            ScreenUtils.showToast("请选择城市");
        }else {
            // The search result comes back through onActivityResult with RESULT_SEARCH.
            SearchDetailAddressActivity.startForResult(getActivity(), this, areaCode);
        }
    }

    private void deleteAddress() {
        // Only edit mode has a stored address to delete.
        if (presenter.isSelected()) {
            presenter.deleteAddress();
        }
    }

    private void submit() {
        if (checkInput()) {
            // checkInput only tests that the fields are non-empty. The phone format is checked
            // separately, and a bad number shows the red snackbar and stops the save.
            if (!FormatUtils.isPhoneNumber(phoneInput.getText().toString())) {
                showPhoneError();
                return;
            }
            if (!presenter.isSelected()) {
                addAddress();
            } else {
                updateAddress();
            }
        }
    }

    private void addAddress() {
        UserAddress address = collectAddress();
        presenter.addAddress(address);
    }

    private void updateAddress() {
        UserAddress address = collectAddress();
        presenter.updateAddress(address);
    }

    /**
     * Writes the form into the presenter's address object and returns that same object.
     * address_detail is address_1 followed by the doorplate with no separator, so "Main St" and
     * "5B" give "Main St5B". defaultAddress is always reset to false.
     */
    private UserAddress collectAddress() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String doorplate = doorplateInput.getText().toString();
        UserAddress address = getAddress();
        address.name = name;
        address.phone_number = phone;
        address.defaultAddress = false;
        address.tag = tagLayout.getCurrentAddressTag();
        address.area_code = areaCode;
        address.address_2 = doorplate;
        address.address_detail = address.address_1 + doorplate;
        return address;
    }

    private void showCityPicker() {
        String keyword = presenter.getKeyword();
        // With no keyword yet, regions are loaded first, and onLoadSuccess then opens the
        // picker.
        if (FormatUtils.isEmptyText(keyword)) {
            presenter.loadAddresses(false);
        } else {
            showPicker(keyword);
        }
    }

    private void showPicker(String keyword) {
        // The dialog is built once and reused; later calls only show it again. It is not built for
        // a missing or finishing activity.
        if (cityPicker == null && getActivity() != null && !getActivity().isFinishing()) {
            cityPicker = new AddressPickerDialog(getActivity(), keyword);
            cityPicker.setOnAddressListener(new EditAddressPickerListener(this));
            displayPicker();
        } else {
            displayPicker();
        }
    }

    private void displayPicker() {
        // The activity checks come before cityPicker.isShowing(). When showPicker reaches here
        // with no dialog, the activity is null or finishing, so the null field is never touched.
        if (getActivity() != null && !getActivity().isFinishing() && !cityPicker.isShowing()) {
            cityPicker.show();
        }
    }

    private void showPhoneError() {
        // Styles the snackbar with a translucent red background and centred white text, then
        // tracks a mobile-number error event.
        SnackBar snackBar = SnackBar.make(container, getString(R.string.address_phone_error), SnackBar.LENGTH_SHORT);
        View snackView = snackBar.getView();
        snackView.setBackgroundColor(getContext().getResources().getColor(R.color.red_ff_alpha_70));
        TextView textView = (TextView) snackView.findViewById(R.id.tv_snack_bar_txt);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        snackBar.show();
        AnalyticsEvents.trackMobileError(getContext());
    }

    @Override
    public void onAddStart() {
        showLoading();
    }

    @Override
    public void onAddFailed(String msg) {
        ScreenUtils.showToast(msg);
        hideLoading();
    }

    @Override
    public void onAddSuccess(UserAddress address) {
        // Unlike update and delete, a successful add does not finish the activity; the listener
        // receives the saved address.
        hideLoading();
        if (listener != null) {
            listener.onAddressResult(address);
        }
    }

    @Override
    public void onDeleteStart() {
        showLoading();
    }

    @Override
    public void onDeleteFailed() {
        showNetworkError();
        hideLoading();
    }

    private void showNetworkError() {
        ScreenUtils.showToast("网络状况不好，请重试");
    }

    @Override
    public void onDeleteSuccess() {
        hideLoading();
        // Syncs with null here, against the saved address in onUpdateSuccess; the caller receives
        // the deleted id under delete_address_id.
        presenter.syncAppAddress(null);
        if (getActivity() != null) {
            Intent intent = new Intent();
            // The deleted id is read from the presenter's address after the sync with null.
            intent.putExtra("delete_address_id", presenter.getAddress().id);
            getActivity().setResult(RESULT_DELETED, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onUpdateStart() {
        showLoading();
    }

    @Override
    public void onUpdateFailed() {
        showNetworkError();
        hideLoading();
    }

    @Override
    public void onUpdateSuccess(UserAddress address) {
        hideLoading();
        // The saved address is pushed to the app-wide state before the activity finishes with
        // RESULT_SAVED and no extra data.
        presenter.syncAppAddress(address);
        if (getActivity() != null) {
            getActivity().setResult(RESULT_SAVED);
            getActivity().finish();
        }
    }

    @Override
    public void onLoadStart(boolean fromCache) {
        // Only a load with fromCache false shows the loading indicator, but every success or
        // failure calls hideLoading.
        if (!fromCache) {
            showLoading();
        }
    }

    @Override
    public void onLoadSuccess(boolean fromCache) {
        hideLoading();
        // Every successful load opens the city picker with the presenter's current keyword.
        showPicker(presenter.getKeyword());
    }

    @Override
    public void onLoadFailed(boolean fromCache) {
        showNetworkError();
        hideLoading();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit to the name, phone or doorplate field.
        checkInput();
    }

    final boolean checkInput() {
        // onTagChanged calls validateInput directly, which has the same effect as this method.
        return validateInput();
    }

    private boolean validateInput() {
        boolean valid = true;

        // All five fields must be non-empty. The city and detail texts are filled by the picker
        // and the search, not typed. This only sets the button's look: the button stays clickable,
        // and submit checks again.
        if (TextUtils.isEmpty(nameInput.getText().toString())
                || TextUtils.isEmpty(phoneInput.getText().toString())
                || TextUtils.isEmpty(cityText.getText().toString())
                || TextUtils.isEmpty(detailText.getText().toString())
                || TextUtils.isEmpty(doorplateInput.getText().toString())) {
            // 检查输入字段：姓名 手机号 ，门牌号 城市 街道
            markInvalid();
            valid = false;
        } else {
            markValid();
        }

        return valid;
    }

    private UserAddress getAddress() {
        return presenter.getAddress();
    }

    private void markValid() {
        saveButton.setBackgroundResource(R.drawable.shape_corners_4_red_ff);
    }

    private void markInvalid() {
        saveButton.setBackgroundResource(R.drawable.shape_corners_4_88);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SearchDetailAddressActivity.RESULT_SEARCH){
            // The result intent is read without a null check; RESULT_SEARCH is expected to carry a
            // SelectAddressResult under search_result.
            SelectAddressResult result = (SelectAddressResult)data.getSerializableExtra("search_result");
            if(result != null){
                // The area name fills both the detail text and address_1, which collectAddress
                // later joins with the doorplate; full_address and lat_lng are set only here.
                detailText.setText(result.mAreaName);
                getAddress().full_address = result.mAddress;
                getAddress().lat_lng = result.getLocation();
                getAddress().address_1 = result.mAreaName;

                // Rechecks the fields because the detail text has just been filled.
                checkInput();
            }
        }
    }

    @Override
    public void onTagChanged(int currentIndex) {
        validateInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }

    /**
     * Implemented by the host activity, as the cast in onAttach requires. It receives the address
     * after a successful add.
     */
    public interface OnAddressResultListener {
        void onAddressResult(UserAddress address);
    }
}
