/*
 * One screen with four modes taken from the "mode" extra. List and select modes show the saved
 * addresses, loaded through AddressRepository, and those results come back through the
 * UserAddressListView methods. Add and edit modes hide the list and host EditAddressFragment.
 * Adding or editing opens another instance of this activity for REQUEST_EDIT. Its result code
 * decides whether the list reloads or, in select mode, whether the new address goes straight back
 * to the order screen as the choice.
 */
package cn.jaldetor.mine.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.mine.address.adapter.UserAddressAdapter;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.presenter.UserAddressPresenter;
import cn.jaldetor.mine.address.repository.AddressRepository;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 我的收货地址: the address list (to manage, or to pick one for an order), or the form to add or
 * edit one address (EditAddressFragment).
 */
public class UserAddressActivity extends BaseFragmentActivity implements UserAddressListView,
        EditAddressFragment.OnAddressResultListener, AdapterView.OnItemClickListener {

    public static final int MODE_LIST = 1;
    public static final int MODE_SELECT = 2;
    public static final int MODE_ADD = 3;
    public static final int MODE_EDIT = 4;

    /**
     * 下单页选择地址的返回码, with the address under "selected_address"
     */
    public static final int RESULT_SELECT_ADDRESS = 10;

    /**
     * AddressChangeEvent type of the list loads here; AppAddressManager only takes type 1.
     */
    static final int ADDRESS_TYPE_LIST = 2;

    /**
     * One request code serves both the add launch and the edit launch.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * Defaults to MODE_LIST when the extra is missing.
     */
    private int mode;
    private UserAddressPresenter presenter;
    private UserAddressAdapter adapter;
    private View emptyView;

    public static void start(Activity activity, int selectedId, UserAddress address, int mode) {
        Intent intent = new Intent(activity, UserAddressActivity.class);
        intent.putExtra("selected_address_id", selectedId);
        intent.putExtra("user_address", address);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    /**
     * @param isEditMode false: add a new address, true: edit the given one
     */
    public static void start(Activity activity, boolean isEditMode, UserAddress address) {
        // Add and edit carry no selected id, so -1 is passed.
        start(activity, -1, address, isEditMode ? MODE_EDIT : MODE_ADD);
    }

    public static void startForSelect(Activity activity, int addressId, String from) {
        Intent intent = new Intent(activity, UserAddressActivity.class);
        intent.putExtra("selected_address_id", addressId);
        intent.putExtra("mode", MODE_SELECT);
        intent.putExtra("from", from);
        // The result constant, 10, also serves as the request code.
        activity.startActivityForResult(intent, RESULT_SELECT_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);

        mode = getIntent().getIntExtra("mode", MODE_LIST);
        if (mode == MODE_ADD || mode == MODE_EDIT) {
            setTitleText(mode == MODE_ADD ? "新增收货地址" : "编辑收货地址");
            findViewById(R.id.ll_user_address_list).setVisibility(View.GONE);
            // On recreation the fragment manager restores the fragment, so it is added only on a
            // first creation. Without this check the form would appear twice.
            if (savedInstanceState == null) {
                Bundle arguments = new Bundle();
                arguments.putBoolean("is_edit_mode", mode == MODE_EDIT);
                arguments.putParcelable("user_address", getIntent().getParcelableExtra("user_address"));
                EditAddressFragment fragment = new EditAddressFragment();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_edit_address_container, fragment).commit();
            }
            // In these modes the presenter, adapter and empty view stay null, which is why
            // onDestroy checks presenter.
            return;
        }

        setTitleText(mode == MODE_SELECT ? "选择收货地址" : "我的收货地址");
        ListView listView = (ListView) findViewById(R.id.lv_user_addresses);
        emptyView = findViewById(R.id.tv_user_address_empty);
        // The selected id defaults to -1 when the caller gave none.
        adapter = new UserAddressAdapter(this, getIntent().getIntExtra("selected_address_id", -1));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_add_address).setOnClickListener(this);

        presenter = new UserAddressPresenter(this);
        // Registration comes before the load, so the presenter is already subscribed when the
        // repository posts its events.
        presenter.disableSelection();
        presenter.registerEventBus();
        loadAddresses();
    }

    private void loadAddresses() {
        // The wait dialog stays up until showAddresses or clearAddresses hides it.
        showWaitDialog();
        AddressRepository.getInstance().loadAddresses(false, ADDRESS_TYPE_LIST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_add_address) {
            Intent intent = new Intent(this, UserAddressActivity.class);
            intent.putExtra("mode", MODE_ADD);
            startActivityForResult(intent, REQUEST_EDIT);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        UserAddress address = adapter.getItem(position);
        // Choosing for an order returns the tapped address. Otherwise the row opens in edit mode.
        if (mode == MODE_SELECT) {
            returnSelected(address);
        } else {
            Intent intent = new Intent(this, UserAddressActivity.class);
            intent.putExtra("mode", MODE_EDIT);
            intent.putExtra("user_address", address);
            startActivityForResult(intent, REQUEST_EDIT);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private void returnSelected(UserAddress address) {
        Intent intent = new Intent();
        intent.putExtra("selected_address", address);
        setResult(RESULT_SELECT_ADDRESS, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_EDIT) {
            return;
        }
        // For example, after an add while choosing an address for an order, the child returns
        // RESULT_SELECTED with the address, and this screen finishes with that address. The same
        // code in list mode only reloads the list.
        if (resultCode == EditAddressFragment.RESULT_SELECTED && mode == MODE_SELECT && data != null) {
            // a new address added while choosing one for an order is the choice
            returnSelected((UserAddress) data.getParcelableExtra("selected_address"));
        } else if (resultCode == EditAddressFragment.RESULT_SAVED || resultCode == EditAddressFragment.RESULT_SELECTED
                || resultCode == EditAddressFragment.RESULT_DELETED) {
            loadAddresses();
        }
    }

    /**
     * EditAddressFragment added an address.
     */
    @Override
    public void onAddressResult(UserAddress address) {
        Intent intent = new Intent();
        intent.putExtra("selected_address", address);
        // This code is what the parent's onActivityResult above receives.
        setResult(EditAddressFragment.RESULT_SELECTED, intent);
        // lists on other screens (the home address choice) show the new address too
        AddressRepository.getInstance().loadAddresses(false, ADDRESS_TYPE_LIST);
        finish();
    }

    @Override
    public void showAddresses(List<UserAddress> addresses) {
        hideWaitDialog();
        adapter.setAddresses(addresses);
        // The empty view is shown exactly when the loaded list has no addresses.
        emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearAddresses() {
        hideWaitDialog();
        // Passes null to empty the adapter and shows the empty view.
        adapter.setAddresses(null);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAddress(UserAddress address) {
        adapter.addAddress(address);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In add and edit modes the presenter was never created.
        if (presenter != null) {
            presenter.unregisterEventBus();
            presenter.cancelRequests();
        }
    }
}
