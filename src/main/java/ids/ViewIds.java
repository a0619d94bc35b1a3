/*
 * Gives screens fixed names for generated R.id values; most fields share their resource's name,
 * and some point at a resource named differently. Each field copies its R.id value, so a view
 * found through either name is the same view. Each field compiles only while some resource still
 * declares that id.
 */
package ids;

import com.rensarix.ailight.R;

/**
 * The view ids the screens look up, under the names they use; where a screen also names a view by its
 * R.id, both names give the same id.
 */
public final class ViewIds {
    public static final int cancelButton = R.id.cancelButton;
    public static final int cardColor = R.id.cardColor;
    public static final int cardSingleColor = R.id.cardSingleColor;
    /**
     * cardView1 and cardView2 point at the resources mVersionCardView and promise_, so a search by
     * the field name won't find those layouts.
     */
    public static final int cardView1 = R.id.mVersionCardView;
    public static final int cardView2 = R.id.promise_;
    public static final int cl_single_control = R.id.cl_single_control;
    /**
     * closeButton points at iv_chacha, so the names differ in the layout and in the code.
     */
    public static final int closeButton = R.id.iv_chacha;
    public static final int colorWheel = R.id.colorWheel;
    public static final int confirmButton = R.id.confirmButton;
    public static final int edtBlue = R.id.edtBlue;
    public static final int edtGreen = R.id.edtGreen;
    public static final int edtRed = R.id.edtRed;
    public static final int hiddenUi = R.id.hiddenUi;
    public static final int ivBack = R.id.ivBack;
    public static final int iv_arrow1 = R.id.iv_arrow1;
    public static final int iv_arrow2 = R.id.iv_arrow2;
    public static final int iv_arrow3 = R.id.iv_arrow3;
    public static final int ll_single_back = R.id.ll_single_back;
    public static final int mAtmosphereLampSwitchButton = R.id.mAtmosphereLampSwitchButton;
    public static final int mColorModeCardView = R.id.mColorModeCardView;
    public static final int mColorSwitch = R.id.mColorSwitch;
    public static final int mLightModeCardView = R.id.mLightModeCardView;
    public static final int mOpenDoorSwitchButton = R.id.mOpenDoorSwitchButton;
    public static final int mReadLightCardView = R.id.mReadLightCardView;
    public static final int mViewPager = R.id.mViewPager;
    public static final int magicIndicator = R.id.magicIndicator;
    public static final int nav_view = R.id.nav_view;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int rootLayout = R.id.rootLayout;
    public static final int rv_color_mode = R.id.rv_color_mode;
    public static final int rv_lamp_mode = R.id.rv_lamp_mode;
    public static final int rv_read_lamp = R.id.rv_read_lamp;
    /**
     * From here, the seekBar fields point at resources with other names; for example, seekBar_king
     * is seekBar_left_front_door and seekBar_all is seekBar_global_light. Lookups must use these
     * fields or the exact R.id names.
     */
    public static final int seekBarCarDoor = R.id.seekBar_car_door;
    public static final int seekBarMiddleLamps = R.id.seekBar_middle_lamps;
    public static final int seekBar_all = R.id.seekBar_global_light;
    public static final int seekBar_global = R.id.seekBar_global_rate;
    public static final int seekBar_king = R.id.seekBar_left_front_door;
    public static final int seekBar_left_back = R.id.seekBar_left_back_door;
    public static final int seekBar_right_back = R.id.seekBar_right_back_door;
    public static final int seekBar_single_all = R.id.seekBar_middle_door;
    public static final int seekBar_vice_driver = R.id.seekBar_right_front_door;
    public static final int sw_multi_control = R.id.sw_multi_control;
    /**
     * titleText, tvTitle and tv_title are three separate ids, not aliases of each other.
     * findViewById with one that a layout doesn't declare returns null.
     */
    public static final int titleText = R.id.titleText;
    public static final int tvCarDoorValue = R.id.tvCarDoorValue;
    public static final int tvDeviceInfo = R.id.tvDeviceInfo;
    public static final int tvMiddleLampsValue = R.id.tvMiddleLampsValue;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tv_color_mode = R.id.tv_color_mode;
    public static final int tv_lamp_mode = R.id.tv_lamp_mode;
    public static final int tv_progress_all = R.id.tv_progress_all;
    public static final int tv_progress_back_left = R.id.tv_progress_back_left;
    public static final int tv_progress_back_right = R.id.tv_progress_back_right;
    public static final int tv_progress_global_back = R.id.tv_progress_global_back;
    public static final int tv_progress_king = R.id.tv_progress_king;
    public static final int tv_progress_single_all = R.id.tv_progress_single_all;
    public static final int tv_progress_vice_driver = R.id.tv_progress_vice_driver;
    public static final int tv_read_lamp = R.id.tv_read_lamp;
    public static final int tv_title = R.id.tv_title;
    public static final int webView = R.id.webView;
}
