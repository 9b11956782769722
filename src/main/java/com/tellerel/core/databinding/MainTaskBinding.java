/*
 * Binds a data-binding task screen layout to a dozen response beans and pushes their strings into
 * text views and image loaders. The constructor maps the inflated layout into a 62-slot array,
 * hands most slots to the superclass and keeps the rest as private fields. Each observed setter
 * stores its bean, ORs one bit into mDirtyFlags and requests a rebind. executeBindings later
 * snapshots and clears those bits, reads the getters of only the beans whose bit is set, and then
 * writes those values to their views. Bit 0x1000, set by invalidateAll, makes every section run.
 */
package com.tellerel.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellerel.core.BR;
import com.tellerel.core.R;
import com.tellerel.core.activities.kezi.ui.utils.RadiuImageView;
import com.tellerel.core.adapter.ImageBindingAdapter;
import com.tellerel.core.http.bean.Chengjiu;
import com.tellerel.core.http.bean.Dzp;
import com.tellerel.core.http.bean.ExerciseNewBean;
import com.tellerel.core.http.bean.Hyzx;
import com.tellerel.core.http.bean.JifenMall;
import com.tellerel.core.http.bean.Jinri;
import com.tellerel.core.http.bean.JxFuli;
import com.tellerel.core.http.bean.LyscFuli;
import com.tellerel.core.http.bean.PtFuli;
import com.tellerel.core.http.bean.Renwu;
import com.tellerel.core.http.bean.RmHuodong;
import com.tellerel.core.http.bean.Shiming;
import com.tellerel.core.http.bean.Sqk;
import com.tellerel.core.http.bean.TqHuodong;
import com.tellerel.core.http.bean.Xhhs;
import com.tellerel.core.http.bean.Xinshou;
import com.tellerel.core.http.bean.Yjsw;
import com.tellerel.core.http.bean.Yqhy;

/**
 * Layout-specific binding that implements the setters and the bind pass for fields its superclass
 * declares, such as mJxFuli, mRenwu and the shared views like dzpIcon or yqhyTitle.
 */
public class MainTaskBinding extends ExerciseNewBinding {

    /**
     * No included sub-layouts, so mapBindings has no include bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression, keyed by resource id and valued by their slot in
     * the bindings array; mapBindings uses it to place them at slots 32 through 61.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views that only carry an id, mapped to their index in the bindings array
    static {
        // Slots start at 32 because slots 0 through 31 are the views that carry binding
        // expressions and are filled from their layout tags.
        sViewsWithIds.put(R.id.recycler_lin, 32);
        sViewsWithIds.put(R.id.pointBtn, 33);
        sViewsWithIds.put(R.id.jifenTitle, 34);
        sViewsWithIds.put(R.id.newsTask, 35);
        sViewsWithIds.put(R.id.successTask, 36);
        sViewsWithIds.put(R.id.chengjiuTitle, 37);
        sViewsWithIds.put(R.id.todayTask, 38);
        sViewsWithIds.put(R.id.jinriTitle, 39);
        sViewsWithIds.put(R.id.shiminRela, 40);
        sViewsWithIds.put(R.id.pingtaiLin, 41);
        sViewsWithIds.put(R.id.fuliRela, 42);
        sViewsWithIds.put(R.id.shengqianRela, 43);
        sViewsWithIds.put(R.id.vipRela, 44);
        sViewsWithIds.put(R.id.mFLDD, 45);
        sViewsWithIds.put(R.id.mHuoDong1, 46);
        sViewsWithIds.put(R.id.mBtn1, 47);
        sViewsWithIds.put(R.id.mHuoDong2, 48);
        sViewsWithIds.put(R.id.mBtn2, 49);
        sViewsWithIds.put(R.id.mHuoDong3, 50);
        sViewsWithIds.put(R.id.mBtn3, 51);
        sViewsWithIds.put(R.id.mView1, 52);
        sViewsWithIds.put(R.id.mView2, 53);
        sViewsWithIds.put(R.id.mBtn4, 54);
        sViewsWithIds.put(R.id.mView3, 55);
        sViewsWithIds.put(R.id.mView4, 56);
        sViewsWithIds.put(R.id.mBtn5, 57);
        sViewsWithIds.put(R.id.jingxuanLin, 58);
        sViewsWithIds.put(R.id.shiwanBtn, 59);
        sViewsWithIds.put(R.id.smallBtn, 60);
        sViewsWithIds.put(R.id.youhuiquanBtn, 61);
    }

    /**
     * Private view fields cover bound views that the superclass does not expose; each is assigned
     * once from its bindings slot in the private constructor.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RadiuImageView avatarImage;
    @NonNull
    private final TextView dayText;
    @NonNull
    private final ImageView bgImage;
    @NonNull
    private final ImageView smallImage;
    @NonNull
    private final ImageView pointImage;
    @NonNull
    private final TextView pointText;
    @NonNull
    private final TextView pointSubText;
    @NonNull
    private final TextView nicknameText;
    @NonNull
    private final TextView pointCountText;
    @NonNull
    private final ImageView vipIcon;
    @NonNull
    private final ImageView fuliIcon;
    @NonNull
    private final TextView jifenText;
    @NonNull
    private final TextView rmHuodongText;
    @NonNull
    private final TextView fuliTipText;
    @NonNull
    private final TextView mallText;
    @NonNull
    private final TextView chengjiuText;
    @NonNull
    private final TextView jinriText;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first bind pass; the
     * constructor's invalidateAll then narrows it to 0x1000.
     */
    private long mDirtyFlags = -1L;

    /**
     * The size 62 must be one more than the highest slot used, which is 61 from sViewsWithIds; a
     * smaller size would lose the last views.
     */
    public MainTaskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast assumes the view at that slot has exactly that type in the inflated layout; a
     * mismatch throws ClassCastException when the binding is created, and a missing view leaves a
     * null field.
     */
    private MainTaskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (TextView) bindings[37]
                , (ImageView) bindings[29]
                , (TextView) bindings[30]
                , (RelativeLayout) bindings[42]
                , (ImageView) bindings[4]
                , (TextView) bindings[34]
                , (LinearLayout) bindings[58]
                , (ImageView) bindings[10]
                , (TextView) bindings[39]
                , (TextView) bindings[47]
                , (TextView) bindings[49]
                , (TextView) bindings[51]
                , (TextView) bindings[54]
                , (TextView) bindings[57]
                , (LinearLayout) bindings[45]
                , (LinearLayout) bindings[46]
                , (LinearLayout) bindings[48]
                , (LinearLayout) bindings[50]
                , (View) bindings[52]
                , (View) bindings[53]
                , (View) bindings[55]
                , (View) bindings[56]
                , (LinearLayout) bindings[35]
                , (LinearLayout) bindings[41]
                , (TextView) bindings[15]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[32]
                , (RelativeLayout) bindings[43]
                , (RelativeLayout) bindings[40]
                , (RelativeLayout) bindings[59]
                , (ImageView) bindings[3]
                , (RelativeLayout) bindings[60]
                , (TextView) bindings[17]
                , (LinearLayout) bindings[36]
                , (LinearLayout) bindings[38]
                , (RelativeLayout) bindings[44]
                , (TextView) bindings[19]
                , (ImageView) bindings[26]
                , (TextView) bindings[27]
                , (ImageView) bindings[6]
                , (ImageView) bindings[23]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[61]
        );
        // Clearing the tags removes the lookup markers mapBindings relied on, so the views' tags
        // are free for other use once the references are held in fields.
        this.chengjiuIcon.setTag(null);
        this.dzpIcon.setTag(null);
        this.dzpTitle.setTag(null);
        this.jifenIcon.setTag(null);
        this.jinriIcon.setTag(null);
        // Slot 0 is the layout's root view, held privately as a RelativeLayout.
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        avatarImage = (RadiuImageView) bindings[1];
        avatarImage.setTag(null);
        dayText = (TextView) bindings[11];
        dayText.setTag(null);
        bgImage = (ImageView) bindings[12];
        bgImage.setTag(null);
        smallImage = (ImageView) bindings[13];
        smallImage.setTag(null);
        pointImage = (ImageView) bindings[14];
        pointImage.setTag(null);
        pointText = (TextView) bindings[16];
        pointText.setTag(null);
        pointSubText = (TextView) bindings[18];
        pointSubText.setTag(null);
        nicknameText = (TextView) bindings[2];
        nicknameText.setTag(null);
        pointCountText = (TextView) bindings[20];
        pointCountText.setTag(null);
        vipIcon = (ImageView) bindings[21];
        vipIcon.setTag(null);
        fuliIcon = (ImageView) bindings[22];
        fuliIcon.setTag(null);
        jifenText = (TextView) bindings[25];
        jifenText.setTag(null);
        rmHuodongText = (TextView) bindings[28];
        rmHuodongText.setTag(null);
        fuliTipText = (TextView) bindings[31];
        fuliTipText.setTag(null);
        mallText = (TextView) bindings[5];
        mallText.setTag(null);
        chengjiuText = (TextView) bindings[7];
        chengjiuText.setTag(null);
        jinriText = (TextView) bindings[9];
        jinriText.setTag(null);
        this.yqhyTitle.setTag(null);
        this.qiandaoImage.setTag(null);
        this.hyzxTitle.setTag(null);
        this.sqkTitle.setTag(null);
        this.xhhsIcon.setTag(null);
        this.xhhsTitle.setTag(null);
        this.xinshouIcon.setTag(null);
        this.yjswIcon.setTag(null);
        this.yjswTitle.setTag(null);
        // Attaches this binding to the root view so a later lookup from that view can return this
        // instance.
        setRootTag(root);
        // Must come after every field assignment, because the scheduled bind pass writes to all of
        // these views.
        invalidateAll();
    }


    /**
     * Any nonzero bit, including the initial -1, means a bind pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the setters and executeBindings, so a bit set on another thread is
        // seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a generated variable id to the matching typed setter. A known id given an object
     * of the wrong class fails the cast with ClassCastException. An unknown id changes nothing and
     * returns false so the caller can tell it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.tqHuodong == variableId) {
            setTqHuodong((TqHuodong) variable);
        } else if (BR.jxFuli == variableId) {
            setJxFuli((JxFuli) variable);
        } else if (BR.renwu == variableId) {
            setRenwu((Renwu) variable);
        } else if (BR.xinshou == variableId) {
            setXinshou((Xinshou) variable);
        } else if (BR.exerciseNew == variableId) {
            setExerciseNew((ExerciseNewBean) variable);
        } else if (BR.ptFuli == variableId) {
            setPtFuli((PtFuli) variable);
        } else if (BR.lyscFuli == variableId) {
            setLyscFuli((LyscFuli) variable);
        } else if (BR.chengjiu == variableId) {
            setChengjiu((Chengjiu) variable);
        } else if (BR.shiming == variableId) {
            setShiming((Shiming) variable);
        } else if (BR.jifenMall == variableId) {
            setJifenMall((JifenMall) variable);
        } else if (BR.rmHuodong == variableId) {
            setRmHuodong((RmHuodong) variable);
        } else if (BR.jinri == variableId) {
            setJinri((Jinri) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Forces a full rebind by replacing all pending bits with 0x1000. Every section mask in
     * executeBindings includes that bit, for example 0x1002 & 0x1000 is nonzero, so all beans are
     * re-read and every bound view is rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 marks every binding as dirty
            mDirtyFlags = 4096L;
        }
        // Only schedules the pass; views change when executeBindings later runs, not on return.
        requestRebind();
    }

    /**
     * No bean is observed field by field, so a change inside a bean after it was set does not
     * refresh any view; call its setter again or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets bit 0x80. executeBindings then re-reads chengjiu in the 0x1080 section and rewrites the
     * views tied to it.
     */
    @Override
    public void setChengjiu(@Nullable Chengjiu Chengjiu) {
        // The reference is stored outside the lock; the dirty bit inside the lock is what makes
        // the pending pass re-read it.
        this.mChengjiu = Chengjiu;
        synchronized (this) {
            mDirtyFlags |= 128L;
        }
        // Notifies property observers of this binding before the rebind is queued.
        notifyPropertyChanged(BR.chengjiu);
        super.requestRebind();
    }

    @Override
    public void setExerciseNew(@Nullable ExerciseNewBean ExerciseNew) {
        this.mExerciseNew = ExerciseNew;
    }


    /**
     * Sets bit 0x400, which selects the 0x1400 sections that read rmHuodong.title and load it into
     * vipIcon.
     */
    @Override
    public void setRmHuodong(@Nullable RmHuodong RmHuodong) {
        this.mRmHuodong = RmHuodong;
        synchronized (this) {
            mDirtyFlags |= 1024L;
        }
        notifyPropertyChanged(BR.rmHuodong);
        super.requestRebind();
    }

    /**
     * Sets bit 0x200, which selects the 0x1200 sections that feed jifenIcon and mallText from
     * jifenMall.
     */
    @Override
    public void setJifenMall(@Nullable JifenMall JifenMall) {
        this.mJifenMall = JifenMall;
        synchronized (this) {
            mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(BR.jifenMall);
        super.requestRebind();
    }


    /**
     * Sets bit 0x2. In the next pass 0x2 & 0x1002 is nonzero, so the jxFuli section reads its dzp,
     * yjsw and xhhs children; 0x2 & 0x1004 is zero, so the renwu section is skipped.
     */
    @Override
    public void setJxFuli(@Nullable JxFuli JxFuli) {
        this.mJxFuli = JxFuli;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.jxFuli);
        super.requestRebind();
    }


    /**
     * Sets bit 0x800, which selects the 0x1800 sections that feed jinriIcon and dayText.
     */
    @Override
    public void setJinri(@Nullable Jinri Jinri) {
        this.mJinri = Jinri;
        synchronized (this) {
            mDirtyFlags |= 2048L;
        }
        notifyPropertyChanged(BR.jinri);
        super.requestRebind();
    }


    /**
     * Sets bit 0x20, which selects the 0x1020 sections that read ptFuli and its sqk, hyzx and yqhy
     * children.
     */
    @Override
    public void setPtFuli(@Nullable PtFuli PtFuli) {
        this.mPtFuli = PtFuli;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(BR.ptFuli);
        super.requestRebind();
    }


    /**
     * Sets bit 0x4, which selects the 0x1004 sections that feed the avatar, nickname and qiandao
     * image.
     */
    @Override
    public void setRenwu(@Nullable Renwu Renwu) {
        this.mRenwu = Renwu;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.renwu);
        super.requestRebind();
    }


    /**
     * Sets bit 0x100, which selects the 0x1100 sections that load bgImage and smallImage from
     * shiming.
     */
    @Override
    public void setShiming(@Nullable Shiming Shiming) {
        this.mShiming = Shiming;
        synchronized (this) {
            mDirtyFlags |= 256L;
        }
        notifyPropertyChanged(BR.shiming);
        super.requestRebind();
    }


    @Override
    public void setLyscFuli(@Nullable LyscFuli LyscFuli) {
        this.mLyscFuli = LyscFuli;
    }

    @Override
    public void setTqHuodong(@Nullable TqHuodong TqHuodong) {
        this.mTqHuodong = TqHuodong;
    }


    /**
     * Sets bit 0x8, which selects the 0x1008 sections that feed chengjiuText and xinshouIcon from
     * xinshou.
     */
    @Override
    public void setXinshou(@Nullable Xinshou Xinshou) {
        this.mXinshou = Xinshou;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.xinshou);
        super.requestRebind();
    }

    /**
     * Runs as two phases: first it reads bean getters into locals for each dirty section, then it
     * writes those locals to views under the same masks. Locals start as null, so a null bean or a
     * null child object leaves its strings null, and those nulls are still passed to setText and
     * loadImage.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A setter that runs during this
            // pass sets its bit on the fresh zero value, which requests another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringXinshouIcon = null;
        java.lang.String javaLangStringRenwuFace = null;
        java.lang.String javaLangStringJxFuliYjswMsg = null;
        java.lang.String renwuPetNameToString = null;
        java.lang.String javaLangStringRmHuodongTitle = null;
        java.lang.String javaLangStringXinshouMsg = null;
        java.lang.String javaLangStringRenwuQiandao = null;
        java.lang.String javaLangStringJinriIcon = null;
        java.lang.String javaLangStringJxFuliDzpTitle = null;
        java.lang.String javaLangStringJinriMsg = null;
        java.lang.String javaLangStringChengjiuMsg = null;
        java.lang.String javaLangStringJxFuliXhhsIcon = null;
        java.lang.String javaLangStringJifenMallMsg = null;
        java.lang.String javaLangStringJxFuliDzpIcon = null;
        java.lang.String javaLangStringJxFuliDzpMsg = null;
        java.lang.String javaLangStringJifenMallIcon = null;
        java.lang.String javaLangStringPtFuliYqhyMsg = null;
        java.lang.String javaLangStringShimingBgImg = null;
        java.lang.String javaLangStringShimingSmImg = null;
        java.lang.String javaLangStringPtFuliSqkTitle = null;
        java.lang.String javaLangStringJxFuliXhhsTitle = null;
        java.lang.String javaLangStringJxFuliYjswIcon = null;
        java.lang.String javaLangStringPtFuliTitle = null;
        java.lang.String javaLangStringJxFuliXhhsMsg = null;
        java.lang.String javaLangStringJxFuliTitle = null;
        java.lang.Object javaLangObjectRenwuPetName = null;
        java.lang.String javaLangStringJxFuliYjswTitle = null;
        java.lang.String javaLangStringChengjiuIcon = null;
        java.lang.String javaLangStringPtFuliHyzxTitle = null;
        java.lang.String javaLangStringPtFuliHyzxMsg = null;
        java.lang.String javaLangStringPtFuliYqhyTitle = null;
        // Bean fields are read once into locals, so the whole pass works from one consistent set
        // of references even if a setter replaces a field meanwhile.
        JxFuli jxFuli = mJxFuli;
        Dzp jxFuliDzp = null;
        Yjsw jxFuliYjsw = null;
        Renwu renwu = mRenwu;
        Xinshou xinshou = mXinshou;
        PtFuli ptFuli = mPtFuli;
        Yqhy ptFuliYqhy = null;
        Chengjiu chengjiu = mChengjiu;
        Sqk ptFuliSqk = null;
        Shiming shiming = mShiming;
        Hyzx ptFuliHyzx = null;
        JifenMall jifenMall = mJifenMall;
        RmHuodong rmHuodong = mRmHuodong;
        Jinri jinri = mJinri;
        Xhhs jxFuliXhhs = null;

        // The mask is the bean's own bit plus 0x1000, so this runs after setJxFuli or
        // invalidateAll; with flags 0x4 alone, 0x4 & 0x1002 is zero and the block is skipped.
        if ((dirtyFlags & 0x1002L) != 0) {

            if (jxFuli != null) {
                // read jxFuli.dzp
                jxFuliDzp = jxFuli.getDzp();
                // read jxFuli.yjsw
                jxFuliYjsw = jxFuli.getYjsw();
                // read jxFuli.xhhs
                jxFuliXhhs = jxFuli.getXhhs();
                // read jxFuli.title
                javaLangStringJxFuliTitle = jxFuli.getTitle();
            }


            // Each child object is checked separately, so a jxFuli with a null dzp still yields
            // its yjsw and xhhs values.
            if (jxFuliDzp != null) {
                // read jxFuli.dzp.title
                javaLangStringJxFuliDzpTitle = jxFuliDzp.getTitle();
                // read jxFuli.dzp.icon
                javaLangStringJxFuliDzpIcon = jxFuliDzp.getIcon();
                // read jxFuli.dzp.msg
                javaLangStringJxFuliDzpMsg = jxFuliDzp.getMsg();
            }

            if (jxFuliYjsw != null) {
                // read jxFuli.yjsw.title
                javaLangStringJxFuliYjswTitle = jxFuliYjsw.getTitle();
                // read jxFuli.yjsw.icon
                javaLangStringJxFuliYjswIcon = jxFuliYjsw.getIcon();
                // read jxFuli.yjsw.msg
                javaLangStringJxFuliYjswMsg = jxFuliYjsw.getMsg();
            }

            if (jxFuliXhhs != null) {
                // read jxFuli.xhhs.title
                javaLangStringJxFuliXhhsTitle = jxFuliXhhs.getTitle();
                // read jxFuli.xhhs.msg
                javaLangStringJxFuliXhhsMsg = jxFuliXhhs.getMsg();
                // read jxFuli.xhhs.icon
                javaLangStringJxFuliXhhsIcon = jxFuliXhhs.getIcon();
            }
        }


        if ((dirtyFlags & 0x1004L) != 0) {

            if (renwu != null) {
                // read renwu.face
                javaLangStringRenwuFace = renwu.getFace();
                // read renwu.pet_name
                javaLangObjectRenwuPetName = renwu.getPet_name();
                // read renwu.qiandao
                javaLangStringRenwuQiandao = renwu.getQiandao();
            }


            // pet_name is an Object, and toString is called only when it is non-null; otherwise
            // the nickname text receives null.
            if (javaLangObjectRenwuPetName != null) {
                // read renwu.pet_name.toString()
                renwuPetNameToString = javaLangObjectRenwuPetName.toString();
            }
        }
        if ((dirtyFlags & 0x1008L) != 0) {

            if (xinshou != null) {
                // read xinshou.icon
                javaLangStringXinshouIcon = xinshou.getIcon();
                // read xinshou.msg
                javaLangStringXinshouMsg = xinshou.getMsg();
            }
        }
        if ((dirtyFlags & 0x1020L) != 0) {

            if (ptFuli != null) {
                // read ptFuli.title
                javaLangStringPtFuliTitle = ptFuli.getTitle();
                // read ptFuli.sqk
                ptFuliSqk = ptFuli.getSqk();
                // read ptFuli.hyzx
                ptFuliHyzx = ptFuli.getHyzx();
                // read ptFuli.yqhy
                ptFuliYqhy = ptFuli.getYqhy();
            }


            // The three children of ptFuli are read independently, so any one of them may be null
            // without affecting the others.
            if (ptFuliSqk != null) {
                // read ptFuli.sqk.title
                javaLangStringPtFuliSqkTitle = ptFuliSqk.getTitle();
            }

            if (ptFuliHyzx != null) {
                // read ptFuli.hyzx.msg
                javaLangStringPtFuliHyzxMsg = ptFuliHyzx.getMsg();
                // read ptFuli.hyzx.title
                javaLangStringPtFuliHyzxTitle = ptFuliHyzx.getTitle();
            }

            if (ptFuliYqhy != null) {
                // read ptFuli.yqhy.title
                javaLangStringPtFuliYqhyTitle = ptFuliYqhy.getTitle();
                // read ptFuli.yqhy.msg
                javaLangStringPtFuliYqhyMsg = ptFuliYqhy.getMsg();
            }
        }
        if ((dirtyFlags & 0x1080L) != 0) {

            if (chengjiu != null) {
                // read chengjiu.msg
                javaLangStringChengjiuMsg = chengjiu.getMsg();
                // read chengjiu.icon
                javaLangStringChengjiuIcon = chengjiu.getIcon();
            }
        }
        if ((dirtyFlags & 0x1100L) != 0) {

            if (shiming != null) {
                // read shiming.bg_img
                javaLangStringShimingBgImg = shiming.getBg_img();
                // read shiming.sm_img
                javaLangStringShimingSmImg = shiming.getSm_img();
            }
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            if (jifenMall != null) {
                // read jifenMall.icon
                javaLangStringJifenMallIcon = jifenMall.getIcon();
                // read jifenMall.msg
                javaLangStringJifenMallMsg = jifenMall.getMsg();
            }
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            if (rmHuodong != null) {
                // read rmHuodong.title
                javaLangStringRmHuodongTitle = rmHuodong.getTitle();
            }
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            if (jinri != null) {
                // read jinri.msg
                javaLangStringJinriMsg = jinri.getMsg();
                // read jinri.icon
                javaLangStringJinriIcon = jinri.getIcon();
            }
        }
        // The write phase repeats the read masks, so a view is touched only when its source bean's
        // bit or the full-invalidate bit is set. A pass for setJinri alone (0x800) rewrites only
        // jinriIcon and dayText.
        if ((dirtyFlags & 0x1080L) != 0) {

            ImageBindingAdapter.loadImage(this.chengjiuIcon, javaLangStringChengjiuIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jinriText, javaLangStringChengjiuMsg);
        }
        // The largest section: one setJxFuli call refreshes ten views, drawing on dzp, yjsw and
        // xhhs as well as jxFuli's own title.
        if ((dirtyFlags & 0x1002L) != 0) {

            ImageBindingAdapter.loadImage(this.dzpIcon, javaLangStringJxFuliDzpIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dzpTitle, javaLangStringJxFuliDzpTitle);
            ImageBindingAdapter.loadImage(this.fuliIcon, javaLangStringJxFuliTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jifenText, javaLangStringJxFuliYjswMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rmHuodongText, javaLangStringJxFuliXhhsMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fuliTipText, javaLangStringJxFuliDzpMsg);
            ImageBindingAdapter.loadImage(this.xhhsIcon, javaLangStringJxFuliXhhsIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.xhhsTitle, javaLangStringJxFuliXhhsTitle);
            ImageBindingAdapter.loadImage(this.yjswIcon, javaLangStringJxFuliYjswIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yjswTitle, javaLangStringJxFuliYjswTitle);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            ImageBindingAdapter.loadImage(this.jifenIcon, javaLangStringJifenMallIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mallText, javaLangStringJifenMallMsg);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            ImageBindingAdapter.loadImage(this.jinriIcon, javaLangStringJinriIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dayText, javaLangStringJinriMsg);
        }
        // Runs for bit 0x4 or 0x1000 and rewrites the avatar, the nickname from the converted
        // pet_name, and the qiandao image.
        if ((dirtyFlags & 0x1004L) != 0) {

            ImageBindingAdapter.loadImage(this.avatarImage, javaLangStringRenwuFace);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, renwuPetNameToString);
            ImageBindingAdapter.loadImage(this.qiandaoImage, javaLangStringRenwuQiandao);
        }
        if ((dirtyFlags & 0x1100L) != 0) {

            ImageBindingAdapter.loadImage(this.bgImage, javaLangStringShimingBgImg);
            ImageBindingAdapter.loadImage(this.smallImage, javaLangStringShimingSmImg);
        }
        // Runs for bit 0x20 or 0x1000 and writes seven views from ptFuli and its children; the
        // children's strings stay null when ptFuli is null.
        if ((dirtyFlags & 0x1020L) != 0) {

            ImageBindingAdapter.loadImage(this.pointImage, javaLangStringPtFuliTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointText, javaLangStringPtFuliYqhyMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointSubText, javaLangStringPtFuliHyzxMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointCountText, javaLangStringPtFuliYqhyMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yqhyTitle, javaLangStringPtFuliYqhyTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hyzxTitle, javaLangStringPtFuliHyzxTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sqkTitle, javaLangStringPtFuliSqkTitle);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            ImageBindingAdapter.loadImage(this.vipIcon, javaLangStringRmHuodongTitle);
        }
        // Last section, for bit 0x8 or 0x1000, sets chengjiuText and xinshouIcon from the xinshou
        // message and icon.
        if ((dirtyFlags & 0x1008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chengjiuText, javaLangStringXinshouMsg);
            ImageBindingAdapter.loadImage(this.xinshouIcon, javaLangStringXinshouIcon);
        }
    }

}
