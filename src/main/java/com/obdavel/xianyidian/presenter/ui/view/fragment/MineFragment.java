/*
 * Shows the "mine" screen: the user's name and avatar, the first cached car and the charging card
 * code, all read from UserCache, plus a set of rows that open other screens. The view is refreshed
 * on init, on refresh(), on logout and on a user-info event. An add-car event triggers a reload of
 * the car list, which is written back into the cached user before the view is refreshed. Views are
 * bound in onCreateView and EventBus registration follows the view, so onDestroyView undoes both
 * together. Most rows require login through checkLogin() before navigating.
 */
package com.obdavel.xianyidian.presenter.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.common.lib.util.StringUtil;
import com.obdavel.common.widget.SuperTextView;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.GetMyCarLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.mine.activity.MyBalanceActivity;
import com.obdavel.xianyidian.module.mine.activity.MyElectricCardActivity;
import com.obdavel.xianyidian.module.mine.activity.MyIntergralActivity;
import com.obdavel.xianyidian.module.mine.invoice.ApplyInvoiceActivity;
import com.obdavel.xianyidian.module.view.CircleImageView;
import com.obdavel.xianyidian.presenter.contract.BaseView;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.ui.base.BaseFragment;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
@ActivityLayout(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements BaseView {
    /**
     * Kept from onCreateView so onDestroyView can release the bindings.
     */
    Unbinder unbinder;
    @BindView(R.id.img_user_avatar)
    CircleImageView mUserAvatarImg;
    @BindView(R.id.tv_user_name)
    TextView mUserNameTv;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_mine_car)
    SuperTextView tvMineCar;
    @BindView(R.id.tv_mine_electric_card)
    SuperTextView tvMineElectricCard;
    @BindView(R.id.tv_mine_coupon)
    SuperTextView tvMineCoupon;
    @BindView(R.id.tv_mine_balance)
    SuperTextView tvMineBalance;
    @BindView(R.id.tv_mine_household_pile)
    SuperTextView tvMineHouseholdPile;
    @BindView(R.id.tv_mine_integral)
    SuperTextView tvMineIntegral;
    @BindView(R.id.tv_mine_invoice_reimbursement)
    SuperTextView tvMineInvoiceReimbursement;
    @BindView(R.id.tv_mine_feedback)
    SuperTextView tvMineFeedback;

    /**
     * Last user read by updateUserView; null when logged out.
     */
    private User user;
    /**
     * First car of the cached car list, set only when that list has entries.
     */
    private MyCarListModel.MyCarModel myCar;

    /**
     * Created on the first add-car event and reused after that; its listener is replaced on each
     * event.
     */
    private GetMyCarLoader carLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance outlives its view, so the registration and binding below follow the view
        // lifecycle, not the fragment's.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContainerView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this bind to the view returned by the base class.
        unbinder = ButterKnife.bind(this, mContainerView);
        return mContainerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with the unregister in onDestroyView, so a retained fragment whose view is
        // recreated holds one registration at a time; EventBus throws on a second register of the
        // same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbind so no handler runs against views that are about to be
        // cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        updateUserView();
    }

    private void updateUserView() {
        // Returns early when the views are not bound yet or were already cleared, since every
        // branch below writes to them.
        if (mUserNameTv == null || mUserAvatarImg == null) return;
        user = UserCache.getInstance().getUser();
        if (user != null && mUserNameTv != null && mUserAvatarImg != null) {
            // Name order: a non-empty nick, else a masked 11-character phone; if neither applies,
            // the name text is left as it was.
            if (user.nick != null && user.nick.length() > 0) {
                mUserNameTv.setText(user.nick);
            } else if (!TextUtils.isEmpty(user.phone) && user.phone.length() == 11) {
                // Masking example: for "12345678901" characters 3 to 6 are replaced, giving
                // "123****8901", and the prefix then makes "e_123****8901".
                StringBuffer str = new StringBuffer(user.phone);
                str.replace(3, 7, "****");
                str.insert(0, "e_");
                mUserNameTv.setText(str.toString());
            }
            // An empty head URL leaves the current avatar in place.
            if (!TextUtils.isEmpty(user.head)) {
                ImageLoader.getInstance().displayImage(user.head, mUserAvatarImg, ImageOptions.avatarOptions);
            }
        } else {
            // Logged out: a fixed label and the default avatar.
            if (mUserNameTv != null) {
                mUserNameTv.setText("未登录");
            }
            if (mUserAvatarImg != null) {
                mUserAvatarImg.setImageResource(R.drawable.ic_def_user);
            }
        }

        List<MyCarListModel.MyCarModel> carlist = UserCache.getInstance().getMyCarList();
        // Only the first car is shown, as name and model joined without a space; if either is
        // empty the right text is blanked.
        if (carlist != null && !carlist.isEmpty()) {
            myCar = carlist.get(0);
            if (StringUtil.isEmpty(myCar.name) || StringUtil.isEmpty(myCar.modelname)) {
                tvMineCar.setRightString("");
            } else {
                tvMineCar.setRightString(myCar.name + myCar.modelname);
            }
        } else {
            tvMineCar.setRightString("");
        }

        if (user != null) {
            // The card code is shown as the user holds it, which may be null.
            tvMineElectricCard.setRightString(user.cardCode);
        } else {
            tvMineElectricCard.setRightString("");
        }
    }

    @Subscribe
    public void updateAvatar(UpdateUserInfoEvent event) {
        updateUserView();
    }

    @Subscribe
    public void addCarEvent(AddCarModelEvent event) {
        if (carLoader == null) {
            carLoader = new GetMyCarLoader();
        }
        carLoader.setLoadListener(new LoaderListener<MyCarListModel>() {
            @Override
            public void onLoadEnd(int pageflag, MyCarListModel data) {
                // A failed or empty result, or a user who logged out meanwhile, leaves the cached
                // user and the view unchanged.
                User user = UserCache.getInstance().getUser();
                if (user != null && data != null && data.lists != null && data.lists.size() > 0) {
                    // The downloaded list replaces the cached user's cars, and the user is written
                    // back to the cache before updateUserView reads from it.
                    user.mycar = data.lists;
                    UserCache.getInstance().setUser(user);//update the user info

                    updateUserView();
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // A failed reload is only logged; the view keeps the previous car.
                Logger.e("添加车型失败, errCode:" + errCode + ", errMsg:" + errMsg);
            }
        });
        carLoader.reload();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-reads the cache after the base refresh.
        updateUserView();
    }

    @Override
    public void onLogout() {
        Logger.info("用户退出登陆...");
        // The cache is read again, so a cleared user shows the logged-out state.
        updateUserView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are left to the host.
        return false;
    }

    @Override
    public boolean isBackHandled() {
        // Back presses are never consumed here.
        return false;
    }

    @Override
    public void restoreState(Bundle data) {
    }

    @Override
    public void release() {

    }

    @Override
    public Fragment asFragment() {
        // Exposes the fragment through the BaseView contract.
        return this;
    }

    @OnClick({R.id.img_user_avatar, R.id.tv_user_name, R.id.rl_user, R.id.tv_mine_car, R.id.tv_mine_coupon, R.id.tv_mine_household_pile, R.id.tv_mine_balance, R.id.tv_mine_electric_card, R.id.tv_mine_integral, R.id.tv_mine_invoice_reimbursement, R.id.tv_mine_feedback, R.id.tv_mine_comment, R.id.tv_mine_setting})
    public void onViewClicked(View view) {
        // Rows marked login-only call checkLogin() and navigate only when it returns true.
        // tv_user_name is listed in the annotation but has no case, so its clicks fall to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.img_user_avatar:
                if (checkLogin()) {
                    LoginNavigator.navigate(getActivity(), "/yidian/presenter/myProfile");
                }
                break;
            case R.id.rl_user:
                // Unlike the avatar, the user row sends a logged-out user straight to login
                // instead of calling checkLogin().
                if (!UserCache.getInstance().isLogined()) {
                    LoginNavigator.toLogin(getActivity());
                } else {
                    LoginNavigator.navigate(getActivity(), "/yidian/presenter/myProfile");
                }
                break;
            case R.id.tv_mine_balance://跳转到我的余额页面
                if (checkLogin()) {
                    MyBalanceActivity.start(getActivity());
                }
                break;
            case R.id.tv_mine_electric_card:
                if (checkLogin()) {
                    MyElectricCardActivity.start(getActivity());
                }
                break;
            case R.id.tv_mine_car:
                if (checkLogin()) {
                    // Opens the car list when a car exists, otherwise the add-car screen; the same
                    // analytics event goes to both trackers in either case.
                    if (UserCache.getInstance().hasCar()) {
                        LoginNavigator.navigate(getActivity(), "/yidian/presenter/carList");
                    } else {
                        LoginNavigator.navigate(getActivity(), "/yidian/presenter/addCar");
                    }
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "mycar_list");
                    EventTracker.onEvent(getContext(), "mycar_list");
                }
                break;
            case R.id.tv_mine_coupon:
                // The coupon and household-pile rows only show a toast.
                ToastUtil.show("P0暂时不开发");
                break;
            case R.id.tv_mine_feedback:
                if (checkLogin()) {
                    LoginNavigator.navigate(getActivity(), "/yidian/presenter/feedback");
                }
                break;
            case R.id.tv_mine_household_pile:
                ToastUtil.show("P0暂时不开发");
                break;
            case R.id.tv_mine_integral://跳转到我的积分页面
                if (checkLogin()) {
                    MyIntergralActivity.start(getActivity());
                }
                break;
            case R.id.tv_mine_invoice_reimbursement://开具发票
                if (checkLogin()) {
                    ActivityLauncher.start(getActivity(), new Intent(getActivity(), ApplyInvoiceActivity.class));
                }
                break;
            case R.id.tv_mine_comment:
                if (checkLogin()) {
                    LoginNavigator.navigate(getActivity(), "/yidian/presenter/myComment");
                }
                break;
            case R.id.tv_mine_setting:
                // Settings opens without any login check.
                LoginNavigator.navigate(getActivity(), "/yidian/presenter/settings");
                break;
            default:
                break;
        }
    }


}
