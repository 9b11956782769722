package com.tellerel.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tellerel.core.http.bean.*;

/** Abstract binding of layout/exercise_fragment_new (implemented by MainTaskBinding); views in MainTaskBinding's super(...) order. */
public abstract class ExerciseNewBinding extends ViewDataBinding {
    public final ImageView chengjiuIcon, dzpIcon, jifenIcon, jinriIcon, qiandaoImage, xhhsIcon, xinshouIcon, yjswIcon;
    public final TextView chengjiuTitle, dzpTitle, jifenTitle, jinriTitle, mBtn1, mBtn2, mBtn3, mBtn4, mBtn5,
            yqhyTitle, hyzxTitle, sqkTitle, xhhsTitle, yjswTitle;
    public final LinearLayout jingxuanLin, mFLDD, mHuoDong1, mHuoDong2, mHuoDong3, newsTaskButton, pingtaiLin,
            pointsMallButton, recyclerLin, successTaskButton, todayTaskButton;
    public final RelativeLayout monthCardButton, saveMoneyCardButton, shiminRela, tryGameButton, recoverSmallButton,
            shareButton, couponGiftButton;
    public final View mView1, mView2, mView3, mView4;

    @Bindable protected Chengjiu mChengjiu;
    @Bindable protected ExerciseNewBean mExerciseNew;
    @Bindable protected JifenMall mJifenMall;
    @Bindable protected Jinri mJinri;
    @Bindable protected JxFuli mJxFuli;
    @Bindable protected LyscFuli mLyscFuli;
    @Bindable protected PtFuli mPtFuli;
    @Bindable protected Renwu mRenwu;
    @Bindable protected RmHuodong mRmHuodong;
    @Bindable protected Shiming mShiming;
    @Bindable protected TqHuodong mTqHuodong;
    @Bindable protected Xinshou mXinshou;

    protected ExerciseNewBinding(Object component, View root, int localFieldCount,
            ImageView chengjiuIcon, TextView chengjiuTitle, ImageView dzpIcon, TextView dzpTitle,
            RelativeLayout monthCardButton, ImageView jifenIcon, TextView jifenTitle, LinearLayout jingxuanLin,
            ImageView jinriIcon, TextView jinriTitle, TextView mBtn1, TextView mBtn2, TextView mBtn3, TextView mBtn4,
            TextView mBtn5, LinearLayout mFLDD, LinearLayout mHuoDong1, LinearLayout mHuoDong2, LinearLayout mHuoDong3,
            View mView1, View mView2, View mView3, View mView4, LinearLayout newsTaskButton, LinearLayout pingtaiLin,
            TextView yqhyTitle, LinearLayout pointsMallButton, LinearLayout recyclerLin,
            RelativeLayout saveMoneyCardButton, RelativeLayout shiminRela, RelativeLayout tryGameButton,
            ImageView qiandaoImage, RelativeLayout recoverSmallButton, TextView hyzxTitle,
            LinearLayout successTaskButton, LinearLayout todayTaskButton, RelativeLayout shareButton,
            TextView sqkTitle, ImageView xhhsIcon, TextView xhhsTitle, ImageView xinshouIcon, ImageView yjswIcon,
            TextView yjswTitle, RelativeLayout couponGiftButton) {
        super(component, root, localFieldCount);
        this.chengjiuIcon = chengjiuIcon; this.chengjiuTitle = chengjiuTitle; this.dzpIcon = dzpIcon;
        this.dzpTitle = dzpTitle; this.monthCardButton = monthCardButton; this.jifenIcon = jifenIcon;
        this.jifenTitle = jifenTitle; this.jingxuanLin = jingxuanLin; this.jinriIcon = jinriIcon;
        this.jinriTitle = jinriTitle; this.mBtn1 = mBtn1; this.mBtn2 = mBtn2; this.mBtn3 = mBtn3; this.mBtn4 = mBtn4;
        this.mBtn5 = mBtn5; this.mFLDD = mFLDD; this.mHuoDong1 = mHuoDong1; this.mHuoDong2 = mHuoDong2;
        this.mHuoDong3 = mHuoDong3; this.mView1 = mView1; this.mView2 = mView2; this.mView3 = mView3;
        this.mView4 = mView4; this.newsTaskButton = newsTaskButton; this.pingtaiLin = pingtaiLin;
        this.yqhyTitle = yqhyTitle; this.pointsMallButton = pointsMallButton; this.recyclerLin = recyclerLin;
        this.saveMoneyCardButton = saveMoneyCardButton; this.shiminRela = shiminRela;
        this.tryGameButton = tryGameButton; this.qiandaoImage = qiandaoImage;
        this.recoverSmallButton = recoverSmallButton; this.hyzxTitle = hyzxTitle;
        this.successTaskButton = successTaskButton; this.todayTaskButton = todayTaskButton;
        this.shareButton = shareButton; this.sqkTitle = sqkTitle; this.xhhsIcon = xhhsIcon;
        this.xhhsTitle = xhhsTitle; this.xinshouIcon = xinshouIcon; this.yjswIcon = yjswIcon;
        this.yjswTitle = yjswTitle; this.couponGiftButton = couponGiftButton;
    }

    /** The sign-in view (签到) is the qiandao image. */
    public ImageView getSignButton() { return qiandaoImage; }

    public abstract void setChengjiu(Chengjiu chengjiu);
    public abstract void setExerciseNew(ExerciseNewBean exerciseNew);
    public abstract void setJifenMall(JifenMall jifenMall);
    public abstract void setJinri(Jinri jinri);
    public abstract void setJxFuli(JxFuli jxFuli);
    public abstract void setLyscFuli(LyscFuli lyscFuli);
    public abstract void setPtFuli(PtFuli ptFuli);
    public abstract void setRenwu(Renwu renwu);
    public abstract void setRmHuodong(RmHuodong rmHuodong);
    public abstract void setShiming(Shiming shiming);
    public abstract void setTqHuodong(TqHuodong tqHuodong);
    public abstract void setXinshou(Xinshou xinshou);
}
