/*
 * Turns a layout resource id and an inflated root view into a matching data-binding object.
 * getDataBinder looks up the id in idToIndex to get an index from 1 to 99, and it returns null
 * when the id is not listed. For a listed id it requires the view to carry a tag, then picks one
 * of two factory methods by which block of 50 the index falls in. Each factory case compares the
 * tag with one exact string and either builds a new binding or throws. getLayoutId does the
 * reverse, from a tag string to a layout id through InnerLayoutIdLookup, and convertBrIdToString
 * names bindable-variable ids through InnerBrLookup. All tables are static and filled once when
 * the class initializes, so the indices, the switch cases and the tag strings must be changed
 * together whenever a layout is added or removed.
 */
package com.dalrator.chief;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalrator.chief.databinding.ActionbarBackTopBindingImpl;
import com.dalrator.chief.databinding.ActivityFenxiangContentPageBindingImpl;
import com.dalrator.chief.databinding.ActivityFenxiangRecordPageBindingImpl;
import com.dalrator.chief.databinding.ActivityMyDengluContentBindingImpl;
import com.dalrator.chief.databinding.ActivityMyDjuContentBindingImpl;
import com.dalrator.chief.databinding.ActivityMyFankuiBindingImpl;
import com.dalrator.chief.databinding.ActivityMyFankuiRecordBindingImpl;
import com.dalrator.chief.databinding.ActivityMyHistoryContentBindingImpl;
import com.dalrator.chief.databinding.ActivityMyIsDownloadCompleteSecondBindingImpl;
import com.dalrator.chief.databinding.ActivityMyScUploadBindingImpl;
import com.dalrator.chief.databinding.ActivityMySetContentBindingImpl;
import com.dalrator.chief.databinding.ActivityMySoucangContentBindingImpl;
import com.dalrator.chief.databinding.ActivityMySourceBindingImpl;
import com.dalrator.chief.databinding.ActivityMyVisualCompleteBindingImpl;
import com.dalrator.chief.databinding.ActivityMyVisualDetailBindingImpl;
import com.dalrator.chief.databinding.ActivityRegisterContentPageBindingImpl;
import com.dalrator.chief.databinding.ActivitySfindContentPageBindingImpl;
import com.dalrator.chief.databinding.ActivityShaixuanContentPageBindingImpl;
import com.dalrator.chief.databinding.ActivitySouyeFreeAdBindingImpl;
import com.dalrator.chief.databinding.ActivitySouyeMoreListBindingImpl;
import com.dalrator.chief.databinding.ActivitySouyePageBindingImpl;
import com.dalrator.chief.databinding.ActivitySplashDkAnotherBindingImpl;
import com.dalrator.chief.databinding.ActivitySplashDkBindingImpl;
import com.dalrator.chief.databinding.ActivitySplashDkTdBindingImpl;
import com.dalrator.chief.databinding.ActivityXyAgreementBindingImpl;
import com.dalrator.chief.databinding.ActivityXzContentBindingImpl;
import com.dalrator.chief.databinding.DialogMyIsDownloadDeleteBindingImpl;
import com.dalrator.chief.databinding.DialogMySetCacheClearBindingImpl;
import com.dalrator.chief.databinding.DialogMySetCacheDeleteBindingImpl;
import com.dalrator.chief.databinding.DialogMySettingLogoutBindingImpl;
import com.dalrator.chief.databinding.DialogMySettingQsnBindingImpl;
import com.dalrator.chief.databinding.DialogSFindHistoryClearBindingImpl;
import com.dalrator.chief.databinding.DialogVisualAderrorCodeBindingImpl;
import com.dalrator.chief.databinding.DialogVisualClingOpenFloatBindingImpl;
import com.dalrator.chief.databinding.ExoPlaybackTopMyNewBindingImpl;
import com.dalrator.chief.databinding.FragmentFenxiangContentBindingImpl;
import com.dalrator.chief.databinding.FragmentMyIsDownloadCompleteBindingImpl;
import com.dalrator.chief.databinding.FragmentMyIsDownloadingBindingImpl;
import com.dalrator.chief.databinding.FragmentMySoucangVisualBindingImpl;
import com.dalrator.chief.databinding.FragmentPaihangPageBindingImpl;
import com.dalrator.chief.databinding.FragmentPaihangPageListBindingImpl;
import com.dalrator.chief.databinding.FragmentSfindContentResultBindingImpl;
import com.dalrator.chief.databinding.FragmentShaixuanPageBindingImpl;
import com.dalrator.chief.databinding.FragmentSouyeContentListBindingImpl;
import com.dalrator.chief.databinding.FragmentSouyeContentPageBindingImpl;
import com.dalrator.chief.databinding.FragmentSouyeRecommendListBindingImpl;
import com.dalrator.chief.databinding.FragmentWodeContentBindingImpl;
import com.dalrator.chief.databinding.ItemFenxiangRecordListBindingImpl;
import com.dalrator.chief.databinding.ItemFlChannelResultBindingImpl;
import com.dalrator.chief.databinding.ItemFlChannelTypeBindingImpl;
import com.dalrator.chief.databinding.ItemFlChannelTypeCommonBindingImpl;
import com.dalrator.chief.databinding.ItemMyFankuiContentBindingImpl;
import com.dalrator.chief.databinding.ItemMyFankuiContentRecordBindingImpl;
import com.dalrator.chief.databinding.ItemMyFankuiContentRecordFirstBindingImpl;
import com.dalrator.chief.databinding.ItemMyHistoryContentBindingImpl;
import com.dalrator.chief.databinding.ItemMyIsDownloadCompleteBindingImpl;
import com.dalrator.chief.databinding.ItemMyIsDownloadCompleteSecondBindingImpl;
import com.dalrator.chief.databinding.ItemMyIsDownloadingBindingImpl;
import com.dalrator.chief.databinding.ItemMyScYpCollectionContentBindingImpl;
import com.dalrator.chief.databinding.ItemPaihangPageListBindingImpl;
import com.dalrator.chief.databinding.ItemPopDjuTvListBindingImpl;
import com.dalrator.chief.databinding.ItemPopVisualLandTvSetNumBindingImpl;
import com.dalrator.chief.databinding.ItemSfindContentExtendBindingImpl;
import com.dalrator.chief.databinding.ItemSfindContentHotBindingImpl;
import com.dalrator.chief.databinding.ItemSfindContentResultComicBindingImpl;
import com.dalrator.chief.databinding.ItemSfindContentResultMoveBindingImpl;
import com.dalrator.chief.databinding.ItemSfindContentResultTvBindingImpl;
import com.dalrator.chief.databinding.ItemSfindContentResultVarietyBindingImpl;
import com.dalrator.chief.databinding.ItemShaixuanContentResultBindingImpl;
import com.dalrator.chief.databinding.ItemShaixuanContentTypeBindingImpl;
import com.dalrator.chief.databinding.ItemShaixuanContentTypeCommonBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentHotBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentListItemHotBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentListItemNewBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentListItemNoTitleBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentNewBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentNoTitleBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeContentSlideBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeFreeAdListBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeMoreListBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendHotBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendListItemHotBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendListItemMultipleBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendListItemNewBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendMultipleBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendMultipleGusslikeBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendMultipleGusslikeTitleBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendNewBindingImpl;
import com.dalrator.chief.databinding.ItemSouyeRecommendSlideBindingImpl;
import com.dalrator.chief.databinding.ItemVisualCollectionBindingImpl;
import com.dalrator.chief.databinding.ItemVisualCommentBindingImpl;
import com.dalrator.chief.databinding.ItemVisualCommentContentBindingImpl;
import com.dalrator.chief.databinding.ItemVisualMySourceBindingImpl;
import com.dalrator.chief.databinding.ItemVisualPopDetailTvSetNumCollectionBindingImpl;
import com.dalrator.chief.databinding.ItemVisualVarietySetNumBindingImpl;
import com.dalrator.chief.databinding.ItemVisualVideoSetNumBindingImpl;
import com.dalrator.chief.databinding.SimpleExoVisualPlayAdRewardMyBindingImpl;
import com.dalrator.chief.databinding.SimpleExoVisualPlayErrorMyBindingImpl;
import com.dalrator.chief.databinding.SimpleVideoFastForwardDialogMyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data-binding library's mapper base class and overrides its lookup methods. Instances
 * hold no fields of their own, because every table is static and shared by all instances.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the 1-based local index used by the binding factories.
  public static final SparseIntArray idToIndex;
  static {
    // Sized for the 99 entries put below. A key that was never put reads back as 0 through
    // SparseIntArray.get, which is why indices start at 1: getDataBinder treats 0 as a layout this
    // mapper does not handle and returns null.
    idToIndex = new SparseIntArray(99);
    // Each value must equal the case label of exactly one factory switch arm, and the values must
    // run without gaps from 1 to 99, because getDataBinder chooses the factory method by integer
    // division on the value. A value whose group has no matching case makes the factory return
    // null instead of a binding.
    idToIndex.put(2131492892, 1);
    idToIndex.put(2131492895, 2);
    idToIndex.put(2131492896, 3);
    idToIndex.put(2131492902, 4);
    idToIndex.put(2131492903, 5);
    idToIndex.put(2131492904, 6);
    idToIndex.put(2131492905, 7);
    idToIndex.put(2131492906, 8);
    idToIndex.put(2131492907, 9);
    idToIndex.put(2131492908, 10);
    idToIndex.put(2131492909, 11);
    idToIndex.put(2131492910, 12);
    idToIndex.put(2131492911, 13);
    idToIndex.put(2131492912, 14);
    idToIndex.put(2131492913, 15);
    idToIndex.put(2131492914, 16);
    idToIndex.put(2131492919, 17);
    idToIndex.put(2131492920, 18);
    idToIndex.put(2131492921, 19);
    idToIndex.put(2131492922, 20);
    idToIndex.put(2131492923, 21);
    idToIndex.put(2131492924, 22);
    idToIndex.put(2131492925, 23);
    idToIndex.put(2131492926, 24);
    // The keys rise in order but skip some numbers, and that is harmless because routing depends
    // only on the values. If two keys shared a value, both layouts would go to one case, whose tag
    // comparison would then reject one of them.
    idToIndex.put(2131492928, 25);
    idToIndex.put(2131492929, 26);
    idToIndex.put(2131492955, 27);
    idToIndex.put(2131492956, 28);
    idToIndex.put(2131492957, 29);
    idToIndex.put(2131492958, 30);
    idToIndex.put(2131492959, 31);
    idToIndex.put(2131492962, 32);
    idToIndex.put(2131492965, 33);
    idToIndex.put(2131492968, 34);
    idToIndex.put(2131492979, 35);
    idToIndex.put(2131492995, 36);
    idToIndex.put(2131492996, 37);
    idToIndex.put(2131492997, 38);
    idToIndex.put(2131492998, 39);
    idToIndex.put(2131492999, 40);
    idToIndex.put(2131493000, 41);
    idToIndex.put(2131493001, 42);
    idToIndex.put(2131493002, 43);
    idToIndex.put(2131493003, 44);
    idToIndex.put(2131493004, 45);
    idToIndex.put(2131493005, 46);
    idToIndex.put(2131493006, 47);
    // SparseIntArray keeps its keys sorted, so putting them in ascending order, as this block
    // does, appends each entry without shifting the ones already stored.
    idToIndex.put(2131493018, 48);
    idToIndex.put(2131493019, 49);
    idToIndex.put(2131493020, 50);
    idToIndex.put(2131493021, 51);
    idToIndex.put(2131493022, 52);
    idToIndex.put(2131493023, 53);
    idToIndex.put(2131493024, 54);
    idToIndex.put(2131493025, 55);
    idToIndex.put(2131493026, 56);
    idToIndex.put(2131493027, 57);
    idToIndex.put(2131493028, 58);
    idToIndex.put(2131493029, 59);
    idToIndex.put(2131493030, 60);
    idToIndex.put(2131493033, 61);
    idToIndex.put(2131493034, 62);
    idToIndex.put(2131493037, 63);
    idToIndex.put(2131493038, 64);
    idToIndex.put(2131493039, 65);
    idToIndex.put(2131493040, 66);
    idToIndex.put(2131493041, 67);
    idToIndex.put(2131493042, 68);
    idToIndex.put(2131493044, 69);
    idToIndex.put(2131493045, 70);
    idToIndex.put(2131493046, 71);
    idToIndex.put(2131493047, 72);
    idToIndex.put(2131493048, 73);
    idToIndex.put(2131493049, 74);
    idToIndex.put(2131493050, 75);
    idToIndex.put(2131493051, 76);
    idToIndex.put(2131493052, 77);
    idToIndex.put(2131493053, 78);
    idToIndex.put(2131493054, 79);
    idToIndex.put(2131493055, 80);
    idToIndex.put(2131493056, 81);
    idToIndex.put(2131493057, 82);
    idToIndex.put(2131493058, 83);
    idToIndex.put(2131493059, 84);
    idToIndex.put(2131493060, 85);
    idToIndex.put(2131493061, 86);
    idToIndex.put(2131493062, 87);
    idToIndex.put(2131493063, 88);
    idToIndex.put(2131493064, 89);
    idToIndex.put(2131493065, 90);
    idToIndex.put(2131493066, 91);
    idToIndex.put(2131493067, 92);
    idToIndex.put(2131493069, 93);
    idToIndex.put(2131493074, 94);
    idToIndex.put(2131493077, 95);
    idToIndex.put(2131493079, 96);
    // The last three values, 97 to 99, fall in the second group, because (97 - 1) / 50 = 1. The
    // size of the jump in their keys has no effect on which factory handles them.
    idToIndex.put(2131493481, 97);
    idToIndex.put(2131493482, 98);
    // 99 is the highest index in use. Check the group arithmetic in getDataBinder before assigning
    // any index above 100, because index 101 would land in a group that has no factory.
    idToIndex.put(2131493491, 99);
  }

  /**
   * Builds the binding for indices 1 to 50. getDataBinder has already turned the layout id into
   * localizedLayoutId and ruled out a null tag. Here the tag must equal the one string expected
   * for that index, so a view whose tag has any other value is rejected instead of being bound to
   * the wrong class.
   */
  public final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Cases 1 to 50 all have the same shape: one string comparison, then either a new binding
    // built from bindingComponent and view, or an IllegalArgumentException that names the layout
    // and the tag received.
    switch(localizedLayoutId) {
      case 1: {
        // The string literal is the receiver of equals, so a null tag falls through to the
        // exception rather than throwing NullPointerException. getDataBinder already rules out
        // null, but a direct caller of this public method may not.
        if ("layout/actionbar_back_top_0".equals(tag)) {
          // A new binding object is created on every call and nothing is cached here, so two calls
          // for one view produce two separate bindings.
          return new ActionbarBackTopBindingImpl(bindingComponent, view);
        }
        // Throwing instead of returning null makes a mismatch between index and tag show up at
        // once. The message joins the received tag by string concatenation, so a null tag prints
        // as "null".
        throw new IllegalArgumentException("The tag for actionbar_back_top is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_fenxiang_content_page_0".equals(tag)) {
          return new ActivityFenxiangContentPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fenxiang_content_page is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_fenxiang_record_page_0".equals(tag)) {
          return new ActivityFenxiangRecordPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fenxiang_record_page is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_my_denglu_content_0".equals(tag)) {
          return new ActivityMyDengluContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_denglu_content is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_my_dju_content_0".equals(tag)) {
          return new ActivityMyDjuContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_dju_content is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_my_fankui_0".equals(tag)) {
          return new ActivityMyFankuiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_fankui is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_my_fankui_record_0".equals(tag)) {
          return new ActivityMyFankuiRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_fankui_record is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_my_history_content_0".equals(tag)) {
          return new ActivityMyHistoryContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_history_content is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_my_is_download_complete_second_0".equals(tag)) {
          return new ActivityMyIsDownloadCompleteSecondBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_is_download_complete_second is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_my_sc_upload_0".equals(tag)) {
          return new ActivityMyScUploadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_sc_upload is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_my_set_content_0".equals(tag)) {
          return new ActivityMySetContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_set_content is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_my_soucang_content_0".equals(tag)) {
          return new ActivityMySoucangContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_soucang_content is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_my_source_0".equals(tag)) {
          return new ActivityMySourceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_source is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_my_visual_complete_0".equals(tag)) {
          return new ActivityMyVisualCompleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_visual_complete is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_my_visual_detail_0".equals(tag)) {
          return new ActivityMyVisualDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_visual_detail is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_register_content_page_0".equals(tag)) {
          return new ActivityRegisterContentPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_content_page is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_sfind_content_page_0".equals(tag)) {
          return new ActivitySfindContentPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sfind_content_page is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_shaixuan_content_page_0".equals(tag)) {
          return new ActivityShaixuanContentPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_shaixuan_content_page is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_souye_free_ad_0".equals(tag)) {
          return new ActivitySouyeFreeAdBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_souye_free_ad is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_souye_more_list_0".equals(tag)) {
          return new ActivitySouyeMoreListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_souye_more_list is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_souye_page_0".equals(tag)) {
          return new ActivitySouyePageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_souye_page is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_splash_dk_0".equals(tag)) {
          return new ActivitySplashDkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_dk is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_splash_dk_another_0".equals(tag)) {
          return new ActivitySplashDkAnotherBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_dk_another is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_splash_dk_td_0".equals(tag)) {
          return new ActivitySplashDkTdBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash_dk_td is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_xy_agreement_0".equals(tag)) {
          return new ActivityXyAgreementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_xy_agreement is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/activity_xz_content_0".equals(tag)) {
          return new ActivityXzContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_xz_content is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/dialog_my_is_download_delete_0".equals(tag)) {
          return new DialogMyIsDownloadDeleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_my_is_download_delete is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/dialog_my_set_cache_clear_0".equals(tag)) {
          return new DialogMySetCacheClearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_my_set_cache_clear is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/dialog_my_set_cache_delete_0".equals(tag)) {
          return new DialogMySetCacheDeleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_my_set_cache_delete is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/dialog_my_setting_logout_0".equals(tag)) {
          return new DialogMySettingLogoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_my_setting_logout is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/dialog_my_setting_qsn_0".equals(tag)) {
          return new DialogMySettingQsnBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_my_setting_qsn is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/dialog_s_find_history_clear_0".equals(tag)) {
          return new DialogSFindHistoryClearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_s_find_history_clear is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/dialog_visual_aderror_code_0".equals(tag)) {
          return new DialogVisualAderrorCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_visual_aderror_code is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/dialog_visual_cling_open_float_0".equals(tag)) {
          return new DialogVisualClingOpenFloatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_visual_cling_open_float is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/exo_playback_top_my_new_0".equals(tag)) {
          return new ExoPlaybackTopMyNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for exo_playback_top_my_new is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_fenxiang_content_0".equals(tag)) {
          return new FragmentFenxiangContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fenxiang_content is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/fragment_my_is_download_complete_0".equals(tag)) {
          return new FragmentMyIsDownloadCompleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_is_download_complete is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_my_is_downloading_0".equals(tag)) {
          return new FragmentMyIsDownloadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_is_downloading is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_my_soucang_visual_0".equals(tag)) {
          return new FragmentMySoucangVisualBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_soucang_visual is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_paihang_page_0".equals(tag)) {
          return new FragmentPaihangPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_paihang_page is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_paihang_page_list_0".equals(tag)) {
          return new FragmentPaihangPageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_paihang_page_list is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_sfind_content_result_0".equals(tag)) {
          return new FragmentSfindContentResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfind_content_result is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_shaixuan_page_0".equals(tag)) {
          return new FragmentShaixuanPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shaixuan_page is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_souye_content_list_0".equals(tag)) {
          return new FragmentSouyeContentListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_souye_content_list is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_souye_content_page_0".equals(tag)) {
          return new FragmentSouyeContentPageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_souye_content_page is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_souye_recommend_list_0".equals(tag)) {
          return new FragmentSouyeRecommendListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_souye_recommend_list is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_wode_content_0".equals(tag)) {
          return new FragmentWodeContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wode_content is invalid. Received: " + tag);
      }
      // Worked trace: when idToIndex gives 48 for the inflated layout, getDataBinder computes (48
      // - 1) / 50 = 0 and calls this method. This arm then accepts only
      // "layout/item_fenxiang_record_list_0", and any other tag throws, even the tag of another
      // listed layout.
      case 48: {
        if ("layout/item_fenxiang_record_list_0".equals(tag)) {
          return new ItemFenxiangRecordListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_fenxiang_record_list is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/item_fl_channel_result_0".equals(tag)) {
          return new ItemFlChannelResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_fl_channel_result is invalid. Received: " + tag);
      }
      // Case 50 is the last index routed to this method, since (50 - 1) / 50 = 0. Index 51 gives
      // (51 - 1) / 50 = 1 and goes to createSecondGroupBinding.
      case 50: {
        if ("layout/item_fl_channel_type_0".equals(tag)) {
          return new ItemFlChannelTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_fl_channel_type is invalid. Received: " + tag);
      }
    }
    // Reached only when localizedLayoutId has no case from 1 to 50. getDataBinder never sends such
    // a value here, so this null can come back only when the method is called directly with an
    // index outside its group.
    return null;
  }

  /**
   * Same contract as createFirstGroupBinding, for indices 51 to 99: a matching tag builds the
   * binding, a different tag throws IllegalArgumentException, and an index with no case returns
   * null.
   */
  public final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Case 51 opens this group. The split at 50 gives each of the two switch statements about
      // half of the layouts.
      case 51: {
        if ("layout/item_fl_channel_type_common_0".equals(tag)) {
          return new ItemFlChannelTypeCommonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_fl_channel_type_common is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/item_my_fankui_content_0".equals(tag)) {
          return new ItemMyFankuiContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_fankui_content is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/item_my_fankui_content_record_0".equals(tag)) {
          return new ItemMyFankuiContentRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_fankui_content_record is invalid. Received: " + tag);
      }
      // Tags are compared whole with equals, not by prefix, so the tag for case 53 never satisfies
      // this arm, even though it is the start of this arm's tag, and the reverse holds as well.
      case 54: {
        if ("layout/item_my_fankui_content_record_first_0".equals(tag)) {
          return new ItemMyFankuiContentRecordFirstBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_fankui_content_record_first is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/item_my_history_content_0".equals(tag)) {
          return new ItemMyHistoryContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_history_content is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/item_my_is_download_complete_0".equals(tag)) {
          return new ItemMyIsDownloadCompleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_is_download_complete is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/item_my_is_download_complete_second_0".equals(tag)) {
          return new ItemMyIsDownloadCompleteSecondBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_is_download_complete_second is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/item_my_is_downloading_0".equals(tag)) {
          return new ItemMyIsDownloadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_is_downloading is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/item_my_sc_yp_collection_content_0".equals(tag)) {
          return new ItemMyScYpCollectionContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_sc_yp_collection_content is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/item_paihang_page_list_0".equals(tag)) {
          return new ItemPaihangPageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_paihang_page_list is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/item_pop_dju_tv_list_0".equals(tag)) {
          return new ItemPopDjuTvListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_pop_dju_tv_list is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/item_pop_visual_land_tv_set_num_0".equals(tag)) {
          return new ItemPopVisualLandTvSetNumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_pop_visual_land_tv_set_num is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/item_sfind_content_extend_0".equals(tag)) {
          return new ItemSfindContentExtendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sfind_content_extend is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/item_sfind_content_hot_0".equals(tag)) {
          return new ItemSfindContentHotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sfind_content_hot is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/item_sfind_content_result_comic_0".equals(tag)) {
          return new ItemSfindContentResultComicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sfind_content_result_comic is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/item_sfind_content_result_move_0".equals(tag)) {
          return new ItemSfindContentResultMoveBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sfind_content_result_move is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/item_sfind_content_result_tv_0".equals(tag)) {
          return new ItemSfindContentResultTvBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sfind_content_result_tv is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/item_sfind_content_result_variety_0".equals(tag)) {
          return new ItemSfindContentResultVarietyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sfind_content_result_variety is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/item_shaixuan_content_result_0".equals(tag)) {
          return new ItemShaixuanContentResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_shaixuan_content_result is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/item_shaixuan_content_type_0".equals(tag)) {
          return new ItemShaixuanContentTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_shaixuan_content_type is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/item_shaixuan_content_type_common_0".equals(tag)) {
          return new ItemShaixuanContentTypeCommonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_shaixuan_content_type_common is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/item_souye_content_hot_0".equals(tag)) {
          return new ItemSouyeContentHotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_hot is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/item_souye_content_list_item_hot_0".equals(tag)) {
          return new ItemSouyeContentListItemHotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_list_item_hot is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/item_souye_content_list_item_new_0".equals(tag)) {
          return new ItemSouyeContentListItemNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_list_item_new is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/item_souye_content_list_item_no_title_0".equals(tag)) {
          return new ItemSouyeContentListItemNoTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_list_item_no_title is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/item_souye_content_new_0".equals(tag)) {
          return new ItemSouyeContentNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_new is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/item_souye_content_no_title_0".equals(tag)) {
          return new ItemSouyeContentNoTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_no_title is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/item_souye_content_slide_0".equals(tag)) {
          return new ItemSouyeContentSlideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_content_slide is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/item_souye_free_ad_list_0".equals(tag)) {
          return new ItemSouyeFreeAdListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_free_ad_list is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/item_souye_more_list_0".equals(tag)) {
          return new ItemSouyeMoreListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_more_list is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/item_souye_recommend_hot_0".equals(tag)) {
          return new ItemSouyeRecommendHotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_hot is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/item_souye_recommend_list_item_hot_0".equals(tag)) {
          return new ItemSouyeRecommendListItemHotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_list_item_hot is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/item_souye_recommend_list_item_multiple_0".equals(tag)) {
          return new ItemSouyeRecommendListItemMultipleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_list_item_multiple is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/item_souye_recommend_list_item_new_0".equals(tag)) {
          return new ItemSouyeRecommendListItemNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_list_item_new is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/item_souye_recommend_multiple_0".equals(tag)) {
          return new ItemSouyeRecommendMultipleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_multiple is invalid. Received: " + tag);
      }
      // The tag for case 87 begins with the same text as this one and adds "_title", but equals
      // compares the whole string, so only the exact tag below selects this arm.
      case 86: {
        if ("layout/item_souye_recommend_multiple_gusslike_0".equals(tag)) {
          return new ItemSouyeRecommendMultipleGusslikeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_multiple_gusslike is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/item_souye_recommend_multiple_gusslike_title_0".equals(tag)) {
          return new ItemSouyeRecommendMultipleGusslikeTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_multiple_gusslike_title is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/item_souye_recommend_new_0".equals(tag)) {
          return new ItemSouyeRecommendNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_new is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/item_souye_recommend_slide_0".equals(tag)) {
          return new ItemSouyeRecommendSlideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_souye_recommend_slide is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/item_visual_collection_0".equals(tag)) {
          return new ItemVisualCollectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_collection is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/item_visual_comment_0".equals(tag)) {
          return new ItemVisualCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_comment is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/item_visual_comment_content_0".equals(tag)) {
          return new ItemVisualCommentContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_comment_content is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/item_visual_my_source_0".equals(tag)) {
          return new ItemVisualMySourceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_my_source is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/item_visual_pop_detail_tv_set_num_collection_0".equals(tag)) {
          return new ItemVisualPopDetailTvSetNumCollectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_pop_detail_tv_set_num_collection is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/item_visual_variety_set_num_0".equals(tag)) {
          return new ItemVisualVarietySetNumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_variety_set_num is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/item_visual_video_set_num_0".equals(tag)) {
          return new ItemVisualVideoSetNumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_visual_video_set_num is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/simple_exo_visual_play_ad_reward_my_0".equals(tag)) {
          return new SimpleExoVisualPlayAdRewardMyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_exo_visual_play_ad_reward_my is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/simple_exo_visual_play_error_my_0".equals(tag)) {
          return new SimpleExoVisualPlayErrorMyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_exo_visual_play_error_my is invalid. Received: " + tag);
      }
      // Index 99 is the highest value in idToIndex. A 100th entry would still be routed here,
      // since (100 - 1) / 50 = 1, and would need its own case in this switch. Index 101 would give
      // group 2, which getDataBinder does not handle.
      case 99: {
        if ("layout/simple_video_fast_forward_dialog_my_0".equals(tag)) {
          return new SimpleVideoFastForwardDialogMyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_video_fast_forward_dialog_my is invalid. Received: " + tag);
      }
    }
    // An index with no case in this group yields null, which getDataBinder passes straight back to
    // its caller.
    return null;
  }

  /**
   * Resolves one root view into a binding. It translates layoutId to a local index, returns null
   * when the id is not listed, requires a tag on the view, and then picks the factory group.
   * Example: an index of 73 gives (73 - 1) / 50 = 1, so createSecondGroupBinding runs and matches
   * case 73.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an id that was never put, so any layout outside the 99
    // listed here gives 0.
    int localizedLayoutId = idToIndex.get(layoutId);
    // Index 0 means this mapper does not know the layout. In that case the view's tag is neither
    // read nor required, and the method returns null.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so the null check here and the string comparison in
      // the factory both see the same value.
      final Object tag = view.getTag();
      // A listed layout whose root view has no tag cannot be checked against its expected string.
      // This path therefore throws RuntimeException at once, unlike the unlisted-layout path,
      // which returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Factories are split into groups of 50 layouts each.
      switch((localizedLayoutId - 1) / 50) {
        // Indices 1 to 50 divide to 0; for example, (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 51 to 99 divide to 1; for example, (51 - 1) / 50 = 1 and (99 - 1) / 50 = 1.
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Also reached if the division gives a group with no case. With the current values from 1 to
    // 99 in idToIndex, that cannot happen.
    return null;
  }

  /**
   * Array form, for a layout whose root produces several views. It returns null on every path. Its
   * only other observable effect is the RuntimeException thrown when a listed layout's first view
   * carries no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array is answered with null before any lookup, so views[0] below is read
    // only when it exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id-to-index lookup as the single-view form; 0 means the layout is not listed.
    int localizedLayoutId = idToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag comparisons in the factories: maps a tag string such as
   * "layout/item_visual_comment_0" back to the layout id stored for it in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap is consulted. 0 also serves as the result for a tag
    // that is not found, so callers cannot tell the two cases apart.
    if (tag == null) {
      return 0;
    }
    // The map holds Integer values, so a tag that is not in the map comes back as null rather than
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing, because unboxing a null Integer to int would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name stored for localId in InnerBrLookup; for example, 5 returns
   * "viewModel". An id that was never put, such as 6 or -1, returns null, because SparseArray.get
   * gives null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, so a caller may change the returned list without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below; the ArrayList can still grow if more are
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each entry is a new mapper instance, and this mapper keeps no reference to any of them after
    // returning the list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.model.footlibrary.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table read by convertBrIdToString. It holds six entries, for ids 0 to 5.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 6 matches the six puts in the static block below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 maps to "_all". The ids from 0 to 5 follow the alphabetical order of their names:
      // _all, adapter, mAdapter, toolbarViewModel, typeAdapter, viewModel.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "mAdapter");
      sKeys.put(3, "toolbarViewModel");
      sKeys.put(4, "typeAdapter");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Tag-to-layout-id table used by getLayoutId. Each key is the same "layout/<name>_0" string that
   * a factory case compares against, and each value is the matching constant from the R.layout
   * class.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Initial capacity of 99, for the 99 keys put below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(99);

    static {
      // These keys must match the factory tag literals character for character. A key that
      // differed would make getLayoutId return 0 for a tag the factories accept, or resolve a tag
      // that the factories reject.
      sKeys.put("layout/actionbar_back_top_0", com.dalrator.chief.R.layout.actionbar_back_top);
      sKeys.put("layout/activity_fenxiang_content_page_0", com.dalrator.chief.R.layout.activity_fenxiang_content_page);
      sKeys.put("layout/activity_fenxiang_record_page_0", com.dalrator.chief.R.layout.activity_fenxiang_record_page);
      sKeys.put("layout/activity_my_denglu_content_0", com.dalrator.chief.R.layout.activity_my_denglu_content);
      sKeys.put("layout/activity_my_dju_content_0", com.dalrator.chief.R.layout.activity_my_dju_content);
      sKeys.put("layout/activity_my_fankui_0", com.dalrator.chief.R.layout.activity_my_fankui);
      sKeys.put("layout/activity_my_fankui_record_0", com.dalrator.chief.R.layout.activity_my_fankui_record);
      sKeys.put("layout/activity_my_history_content_0", com.dalrator.chief.R.layout.activity_my_history_content);
      sKeys.put("layout/activity_my_is_download_complete_second_0", com.dalrator.chief.R.layout.activity_my_is_download_complete_second);
      sKeys.put("layout/activity_my_sc_upload_0", com.dalrator.chief.R.layout.activity_my_sc_upload);
      sKeys.put("layout/activity_my_set_content_0", com.dalrator.chief.R.layout.activity_my_set_content);
      sKeys.put("layout/activity_my_soucang_content_0", com.dalrator.chief.R.layout.activity_my_soucang_content);
      sKeys.put("layout/activity_my_source_0", com.dalrator.chief.R.layout.activity_my_source);
      sKeys.put("layout/activity_my_visual_complete_0", com.dalrator.chief.R.layout.activity_my_visual_complete);
      sKeys.put("layout/activity_my_visual_detail_0", com.dalrator.chief.R.layout.activity_my_visual_detail);
      sKeys.put("layout/activity_register_content_page_0", com.dalrator.chief.R.layout.activity_register_content_page);
      sKeys.put("layout/activity_sfind_content_page_0", com.dalrator.chief.R.layout.activity_sfind_content_page);
      sKeys.put("layout/activity_shaixuan_content_page_0", com.dalrator.chief.R.layout.activity_shaixuan_content_page);
      sKeys.put("layout/activity_souye_free_ad_0", com.dalrator.chief.R.layout.activity_souye_free_ad);
      sKeys.put("layout/activity_souye_more_list_0", com.dalrator.chief.R.layout.activity_souye_more_list);
      sKeys.put("layout/activity_souye_page_0", com.dalrator.chief.R.layout.activity_souye_page);
      sKeys.put("layout/activity_splash_dk_0", com.dalrator.chief.R.layout.activity_splash_dk);
      sKeys.put("layout/activity_splash_dk_another_0", com.dalrator.chief.R.layout.activity_splash_dk_another);
      sKeys.put("layout/activity_splash_dk_td_0", com.dalrator.chief.R.layout.activity_splash_dk_td);
      sKeys.put("layout/activity_xy_agreement_0", com.dalrator.chief.R.layout.activity_xy_agreement);
      sKeys.put("layout/activity_xz_content_0", com.dalrator.chief.R.layout.activity_xz_content);
      sKeys.put("layout/dialog_my_is_download_delete_0", com.dalrator.chief.R.layout.dialog_my_is_download_delete);
      sKeys.put("layout/dialog_my_set_cache_clear_0", com.dalrator.chief.R.layout.dialog_my_set_cache_clear);
      sKeys.put("layout/dialog_my_set_cache_delete_0", com.dalrator.chief.R.layout.dialog_my_set_cache_delete);
      sKeys.put("layout/dialog_my_setting_logout_0", com.dalrator.chief.R.layout.dialog_my_setting_logout);
      sKeys.put("layout/dialog_my_setting_qsn_0", com.dalrator.chief.R.layout.dialog_my_setting_qsn);
      sKeys.put("layout/dialog_s_find_history_clear_0", com.dalrator.chief.R.layout.dialog_s_find_history_clear);
      sKeys.put("layout/dialog_visual_aderror_code_0", com.dalrator.chief.R.layout.dialog_visual_aderror_code);
      sKeys.put("layout/dialog_visual_cling_open_float_0", com.dalrator.chief.R.layout.dialog_visual_cling_open_float);
      sKeys.put("layout/exo_playback_top_my_new_0", com.dalrator.chief.R.layout.exo_playback_top_my_new);
      sKeys.put("layout/fragment_fenxiang_content_0", com.dalrator.chief.R.layout.fragment_fenxiang_content);
      sKeys.put("layout/fragment_my_is_download_complete_0", com.dalrator.chief.R.layout.fragment_my_is_download_complete);
      sKeys.put("layout/fragment_my_is_downloading_0", com.dalrator.chief.R.layout.fragment_my_is_downloading);
      sKeys.put("layout/fragment_my_soucang_visual_0", com.dalrator.chief.R.layout.fragment_my_soucang_visual);
      sKeys.put("layout/fragment_paihang_page_0", com.dalrator.chief.R.layout.fragment_paihang_page);
      sKeys.put("layout/fragment_paihang_page_list_0", com.dalrator.chief.R.layout.fragment_paihang_page_list);
      sKeys.put("layout/fragment_sfind_content_result_0", com.dalrator.chief.R.layout.fragment_sfind_content_result);
      sKeys.put("layout/fragment_shaixuan_page_0", com.dalrator.chief.R.layout.fragment_shaixuan_page);
      sKeys.put("layout/fragment_souye_content_list_0", com.dalrator.chief.R.layout.fragment_souye_content_list);
      sKeys.put("layout/fragment_souye_content_page_0", com.dalrator.chief.R.layout.fragment_souye_content_page);
      sKeys.put("layout/fragment_souye_recommend_list_0", com.dalrator.chief.R.layout.fragment_souye_recommend_list);
      sKeys.put("layout/fragment_wode_content_0", com.dalrator.chief.R.layout.fragment_wode_content);
      sKeys.put("layout/item_fenxiang_record_list_0", com.dalrator.chief.R.layout.item_fenxiang_record_list);
      sKeys.put("layout/item_fl_channel_result_0", com.dalrator.chief.R.layout.item_fl_channel_result);
      sKeys.put("layout/item_fl_channel_type_0", com.dalrator.chief.R.layout.item_fl_channel_type);
      // The keys are listed in the same order as the factory cases, although HashMap ignores
      // insertion order. This 51st key matches case 51, the first case of
      // createSecondGroupBinding.
      sKeys.put("layout/item_fl_channel_type_common_0", com.dalrator.chief.R.layout.item_fl_channel_type_common);
      sKeys.put("layout/item_my_fankui_content_0", com.dalrator.chief.R.layout.item_my_fankui_content);
      sKeys.put("layout/item_my_fankui_content_record_0", com.dalrator.chief.R.layout.item_my_fankui_content_record);
      sKeys.put("layout/item_my_fankui_content_record_first_0", com.dalrator.chief.R.layout.item_my_fankui_content_record_first);
      sKeys.put("layout/item_my_history_content_0", com.dalrator.chief.R.layout.item_my_history_content);
      sKeys.put("layout/item_my_is_download_complete_0", com.dalrator.chief.R.layout.item_my_is_download_complete);
      sKeys.put("layout/item_my_is_download_complete_second_0", com.dalrator.chief.R.layout.item_my_is_download_complete_second);
      sKeys.put("layout/item_my_is_downloading_0", com.dalrator.chief.R.layout.item_my_is_downloading);
      sKeys.put("layout/item_my_sc_yp_collection_content_0", com.dalrator.chief.R.layout.item_my_sc_yp_collection_content);
      sKeys.put("layout/item_paihang_page_list_0", com.dalrator.chief.R.layout.item_paihang_page_list);
      sKeys.put("layout/item_pop_dju_tv_list_0", com.dalrator.chief.R.layout.item_pop_dju_tv_list);
      sKeys.put("layout/item_pop_visual_land_tv_set_num_0", com.dalrator.chief.R.layout.item_pop_visual_land_tv_set_num);
      sKeys.put("layout/item_sfind_content_extend_0", com.dalrator.chief.R.layout.item_sfind_content_extend);
      sKeys.put("layout/item_sfind_content_hot_0", com.dalrator.chief.R.layout.item_sfind_content_hot);
      sKeys.put("layout/item_sfind_content_result_comic_0", com.dalrator.chief.R.layout.item_sfind_content_result_comic);
      sKeys.put("layout/item_sfind_content_result_move_0", com.dalrator.chief.R.layout.item_sfind_content_result_move);
      sKeys.put("layout/item_sfind_content_result_tv_0", com.dalrator.chief.R.layout.item_sfind_content_result_tv);
      sKeys.put("layout/item_sfind_content_result_variety_0", com.dalrator.chief.R.layout.item_sfind_content_result_variety);
      sKeys.put("layout/item_shaixuan_content_result_0", com.dalrator.chief.R.layout.item_shaixuan_content_result);
      sKeys.put("layout/item_shaixuan_content_type_0", com.dalrator.chief.R.layout.item_shaixuan_content_type);
      sKeys.put("layout/item_shaixuan_content_type_common_0", com.dalrator.chief.R.layout.item_shaixuan_content_type_common);
      sKeys.put("layout/item_souye_content_hot_0", com.dalrator.chief.R.layout.item_souye_content_hot);
      sKeys.put("layout/item_souye_content_list_item_hot_0", com.dalrator.chief.R.layout.item_souye_content_list_item_hot);
      sKeys.put("layout/item_souye_content_list_item_new_0", com.dalrator.chief.R.layout.item_souye_content_list_item_new);
      sKeys.put("layout/item_souye_content_list_item_no_title_0", com.dalrator.chief.R.layout.item_souye_content_list_item_no_title);
      sKeys.put("layout/item_souye_content_new_0", com.dalrator.chief.R.layout.item_souye_content_new);
      sKeys.put("layout/item_souye_content_no_title_0", com.dalrator.chief.R.layout.item_souye_content_no_title);
      sKeys.put("layout/item_souye_content_slide_0", com.dalrator.chief.R.layout.item_souye_content_slide);
      sKeys.put("layout/item_souye_free_ad_list_0", com.dalrator.chief.R.layout.item_souye_free_ad_list);
      sKeys.put("layout/item_souye_more_list_0", com.dalrator.chief.R.layout.item_souye_more_list);
      sKeys.put("layout/item_souye_recommend_hot_0", com.dalrator.chief.R.layout.item_souye_recommend_hot);
      sKeys.put("layout/item_souye_recommend_list_item_hot_0", com.dalrator.chief.R.layout.item_souye_recommend_list_item_hot);
      sKeys.put("layout/item_souye_recommend_list_item_multiple_0", com.dalrator.chief.R.layout.item_souye_recommend_list_item_multiple);
      sKeys.put("layout/item_souye_recommend_list_item_new_0", com.dalrator.chief.R.layout.item_souye_recommend_list_item_new);
      sKeys.put("layout/item_souye_recommend_multiple_0", com.dalrator.chief.R.layout.item_souye_recommend_multiple);
      sKeys.put("layout/item_souye_recommend_multiple_gusslike_0", com.dalrator.chief.R.layout.item_souye_recommend_multiple_gusslike);
      sKeys.put("layout/item_souye_recommend_multiple_gusslike_title_0", com.dalrator.chief.R.layout.item_souye_recommend_multiple_gusslike_title);
      sKeys.put("layout/item_souye_recommend_new_0", com.dalrator.chief.R.layout.item_souye_recommend_new);
      sKeys.put("layout/item_souye_recommend_slide_0", com.dalrator.chief.R.layout.item_souye_recommend_slide);
      sKeys.put("layout/item_visual_collection_0", com.dalrator.chief.R.layout.item_visual_collection);
      sKeys.put("layout/item_visual_comment_0", com.dalrator.chief.R.layout.item_visual_comment);
      sKeys.put("layout/item_visual_comment_content_0", com.dalrator.chief.R.layout.item_visual_comment_content);
      sKeys.put("layout/item_visual_my_source_0", com.dalrator.chief.R.layout.item_visual_my_source);
      sKeys.put("layout/item_visual_pop_detail_tv_set_num_collection_0", com.dalrator.chief.R.layout.item_visual_pop_detail_tv_set_num_collection);
      sKeys.put("layout/item_visual_variety_set_num_0", com.dalrator.chief.R.layout.item_visual_variety_set_num);
      sKeys.put("layout/item_visual_video_set_num_0", com.dalrator.chief.R.layout.item_visual_video_set_num);
      sKeys.put("layout/simple_exo_visual_play_ad_reward_my_0", com.dalrator.chief.R.layout.simple_exo_visual_play_ad_reward_my);
      sKeys.put("layout/simple_exo_visual_play_error_my_0", com.dalrator.chief.R.layout.simple_exo_visual_play_error_my);
      // Last of the 99 keys, matching case 99. A layout added to idToIndex and to a factory also
      // needs a key here, or getLayoutId will return 0 for its tag.
      sKeys.put("layout/simple_video_fast_forward_dialog_my_0", com.dalrator.chief.R.layout.simple_video_fast_forward_dialog_my);
    }
  }
}
