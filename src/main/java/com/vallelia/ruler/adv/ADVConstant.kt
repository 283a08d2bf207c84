/*
 * Reads on/off switches and ad-source orders for each ad placement from the SMHolder singleton,
 * keyed by the type strings declared below, and holds per-network placement ID constants. For the
 * interaction and list-video placements, the open check is true when either the "_more" key or its
 * base key is open. For the interaction and half-screen placements, the order lookup uses the
 * "_more" key's order and falls back to the base key only when that result is null.
 */
package com.vallelia.ruler.adv

import android.content.Context
import com.dotools.switchmodel.SMADVTypeEnum
import com.dotools.switchmodel.SMHolder

object ADVConstant {

    fun getSpOpen(context: Context): Boolean =
        SMHolder.getInstance().isOpen(context, SPLASH_ADV_TYPE)


    fun getSpOrder(context: Context): Array<SMADVTypeEnum>? =
        SMHolder.getInstance().getADVModeOrder(context, SPLASH_ADV_TYPE)

    /**
     * The "_more" key is checked first; because of short-circuit OR, the base key is only queried
     * when the "_more" switch is closed.
     */
    fun getMainInteractionOpen(context: Context): Boolean =
        SMHolder.getInstance().isOpen(context, MAIN_INTERACTION_MORE_ADV_TYPE) || SMHolder.getInstance()
            .isOpen(context, MAIN_INTERACTION_ADV_TYPE)

    /**
     * Returns the interaction_more order if non-null, otherwise the interaction order, so the
     * result is still null when both lookups return null.
     */
    fun getMainInteractionOrder(context: Context): Array<SMADVTypeEnum>? =
        SMHolder.getInstance().getADVModeOrder(context, MAIN_INTERACTION_MORE_ADV_TYPE)
            ?: SMHolder.getInstance().getADVModeOrder(context, MAIN_INTERACTION_ADV_TYPE)

    fun getFullVideoOpen(context: Context): Boolean =
        SMHolder.getInstance().isOpen(context, FULLVIDEO_ADV_TYPE)

    fun getFullVideoOrder(context: Context): Array<SMADVTypeEnum>? =
        SMHolder.getInstance().getADVModeOrder(context, FULLVIDEO_ADV_TYPE)

    /**
     * Same fallback as the interaction order: half_screen_gromore first, then half_screen.
     */
    fun getHalfScreenOrder(context: Context): Array<SMADVTypeEnum>? =
        SMHolder.getInstance()
            .getADVModeOrder(context, HALFSCREEN_MORE_ADV_TYPE)
            ?: SMHolder.getInstance().getADVModeOrder(context, HALFSCREEN_ADV_TYPE)

    /**
     * The feed switch is read from the list-video keys, with list_more_video checked before
     * list_video.
     */
    fun getADFeedOpen(context: Context): Boolean =
        SMHolder.getInstance().isOpen(context, LIST_VIDEO_MORE_ADV_TYPE)
            || SMHolder.getInstance().isOpen(context, LIST_VIDEO_ADV_TYPE)

    /**
     * Placement IDs grouped by placement and network; KS_SPLASH_ID is an Int while every other ID
     * here is a String.
     */
    const val JRTT_SPLASH_ID = "887747889"
    const val JRTT_SPLASH_HW_ID = "888616368"
    const val KS_SPLASH_ID = -1
    const val HW_SPLASH_ID = ""
    const val GDT_SPLASH_ID = ""

    const val JRTT_FULLVIDEO_HOT_ID = "948393455"
    const val JRTT_FULLVIDEO_HOT_HW_ID = "958713634"
    const val KS_FULLVIDEO_INFO_ID = ""
    const val HW_FULLVIDEO_INFO_ID = ""
    const val GDT_FULLVIDEO_INFO_ID = ""

    const val JRTT_HALF_SCREEN_ID = "950144594"
    const val JRTT_HALF_SCREEN_HW_ID = "954218730"
    const val KS_IMG_INFO_ID = ""
    const val KS_VIDEO_INFO_ID = ""
    const val HW_IMG_INFO_ID = ""
    const val HW_VIDEO_INFO_ID = ""

    const val JRTT_AD_FEED_ID = ""

    const val KS_SHARE_INFO_ID = ""
    const val HWS_SHARE_INFO_ID = ""

    const val KS_EDIT_INFO_ID = ""
    const val HW_EDIT_INFO_ID = ""

    /**
     * Keys passed to SMHolder; each "_more" variant pairs with the base key beside it.
     */
    const val SPLASH_ADV_TYPE = "splash"
    const val SPLASH_MORE_ADV_TYPE = "splash_more"
    const val FULLVIDEO_ADV_TYPE = "full_video"
    const val FULLVIDEO_MORE_ADV_TYPE = "full_video_more"
    const val LIST_VIDEO_ADV_TYPE = "list_video"
    const val LIST_VIDEO_MORE_ADV_TYPE = "list_more_video"
    const val LIST_IMG_ADV_TYPE = "list_img"
    const val LIST_IMG_MORE_ADV_TYPE = "list_more_img"
    const val SHARE_ADV_TYPE = "share"
    const val SHARE_ADV_MORE_TYPE = "share_more"
    const val EDIT_ADV_TYPE = "edit"
    const val EDIT_MORE_ADV_TYPE = "edit_more"

    const val MAIN_INTERACTION_ADV_TYPE = "interaction"

    const val MAIN_INTERACTION_MORE_ADV_TYPE = "interaction_more"

    const val HALFSCREEN_ADV_TYPE = "half_screen"

    const val HALFSCREEN_MORE_ADV_TYPE = "half_screen_gromore"

    const val AD_FEED_ADV_TYPE = "ad_feed"

    const val AD_FEED_MORE_ADV_TYPE = "ad_feed_gromore"

    const val APP_WALL_ADV_TYPE = "app_wall"

    const val MAIN_GIFT_ADV_TYPE = "gif"


}
