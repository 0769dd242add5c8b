/*
 * Static factories that each wrap one data fetch in an anonymous PageDataLoader, whose loadPage
 * turns the zero-based page index and page size it is handed into a call on a repository, a
 * controller, a push list or a static fetch helper. Local repositories, saved configs, pushes and
 * the sorted coupon list answer only page 0 and return null for every later page. Remote feeds get
 * the page unchanged, while purchase records, combined models and the coupon calls get page plus
 * one. A few loaders rework the result before returning it: they flag modules as free, insert an
 * extra entry, move chosen coupons to the front, or cache the tag ids they resolve. Each factory
 * call builds a fresh loader, so cached state such as those tag ids belongs to that one instance
 * only.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.paging;

import android.content.Context;

import com.dalneno.database.model.PushModel;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.config.ComposeConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.logic.LocalComposeResRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalImageRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalVideoRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalWXThemeRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.GeneralResource;
import com.dalneno.foregroundpaper.mainbundle.model.LocalComposeRes;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PurchaseRecord;
import com.dalneno.foregroundpaper.mainbundle.model.ResourceCategory;
import com.dalneno.foregroundpaper.mainbundle.model.ResourceTag;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.mainbundle.model.WallpaperCategory;
import com.dalneno.foregroundpaper.mainbundle.model.combined.CombinedModel;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.UnclaimedCoupon;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader.PageDataLoader;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader.PageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds no state of its own; any state lives in the anonymous loaders, which capture the final
 * parameters passed to their factory.
 */
public class PagingSources {

    /**
     * 创建本地合成资源获取源
     *
     * @param context
     */
    public static PageLoader<LocalComposeRes> createLocalComposeSource(final Context context, final LocalComposeResRepository repository) {
        // The whole repository list comes back for page 0 and null for any other page, so pageSize
        // has no effect and the page holds however many items the repository has.
        return new PageDataLoader<LocalComposeRes>() {
            @Override
            protected List<LocalComposeRes> loadPage(PagedDataSource<LocalComposeRes> source, int page, int pageSize) {
                List<LocalComposeRes> resList = null;
                //本地仓库, 不需要分页
                if (page == 0) {
                    resList = repository.getItems();
                }
                return resList;
            }
        };
    }

    /**
     * 创建合成壁纸获取源
     *
     * @param manager
     */
    public static PageLoader<ComposePaperConfig> createComposePaperConfigSource(final ComposeConfigController manager) {
        return new PageDataLoader<ComposePaperConfig>() {
            @Override
            protected List<ComposePaperConfig> loadPage(PagedDataSource<ComposePaperConfig> source, int page, int pageSize) {
                List<ComposePaperConfig> resList = null;
                //合成壁纸, 不需要分页
                if (page == 0) {
                    // Unlike the local repository loaders, this one sets the source's page to 1
                    // itself before returning the configs, so the page counter moves here instead
                    // of being left to the caller.
                    source.setPage(page + 1);
                    resList = manager.getConfigs();
                }
                return resList;
            }
        };
    }

    /**
     * 本地视频信息获取源,不需要分页
     *
     * @param context
     */
    public static PageLoader<Video> createLocalVideoSource(final Context context, final LocalVideoRepository repository) {
        return new PageDataLoader<Video>() {
            @Override
            protected List<Video> loadPage(PagedDataSource<Video> source, int page, int pageSize) {
                List<Video> resList = null;
                //本地仓库不需要分页
                if (page == 0) {
                    resList = repository.getItems();
                }
                return resList;
            }
        };
    }

    /**
     * 创建视频信息获取源
     *
     * @param context
     */
    public static PageLoader<Video> createVideoSource(final Context context) {
        return new PageDataLoader<Video>() {
            @Override
            protected List<Video> loadPage(PagedDataSource<Video> source, int page, int pageSize) {
                // This and the following video and wallpaper feed loaders forward page exactly as
                // received, starting at 0, unlike the record and coupon loaders further down that
                // add one.
                return GiftLoader.getVideos(context, page, pageSize);
            }
        };
    }

    /**
     * 创建视频流获取源
     *
     * @param context
     */
    public static PageLoader<Video> createVideoFeedSource(final Context context) {
        return new PageDataLoader<Video>() {
            @Override
            protected List<Video> loadPage(PagedDataSource<Video> source, int page, int pageSize) {
                return GiftLoader.getVideoFeed(context, page, pageSize);
            }
        };
    }

    /**
     * 视频搜索源
     *
     * @param context
     */
    public static PageLoader<Video> createVideoSearchSource(final Context context) {
        return new PageDataLoader<Video>() {
            @Override
            protected List<Video> loadPage(PagedDataSource<Video> source, int page, int pageSize) {
                return GiftLoader.getVideoSearchResults(context, page, pageSize);
            }
        };
    }

    /**
     * 创建视频分页获取源
     *
     * @param context
     */
    public static PageLoader<Video> createVideoPageSource(final Context context) {
        return new PageDataLoader<Video>() {
            @Override
            protected List<Video> loadPage(PagedDataSource<Video> source, int page, int pageSize) {
                return GiftLoader.getVideoPages(context, page, pageSize);
            }
        };
    }

    public static PageLoader<Wallpaper> createWallpaperListSource(final Context context) {
        return new PageDataLoader<Wallpaper>() {
            @Override
            protected List<Wallpaper> loadPage(PagedDataSource<Wallpaper> source, int page, int pageSize) {
                return GiftLoader.getWallpaperList(context, page, pageSize);
            }
        };
    }

    public static PageLoader<Wallpaper> createWallpaperPageSource(final Context context) {
        return new PageDataLoader<Wallpaper>() {
            @Override
            protected List<Wallpaper> loadPage(PagedDataSource<Wallpaper> source, int page, int pageSize) {
                return GiftLoader.getWallpaperPage(context, page, pageSize);
            }
        };
    }

    public static PageLoader<Wallpaper> createWallpaperFeedSource(final Context context) {
        return new PageDataLoader<Wallpaper>() {
            @Override
            protected List<Wallpaper> loadPage(PagedDataSource<Wallpaper> source, int page, int pageSize) {
                return GiftLoader.getWallpaperFeed(context, page, pageSize);
            }
        };
    }

    public static PageLoader<Wallpaper> createWallpaperSource(final Context context) {
        return new PageDataLoader<Wallpaper>() {
            @Override
            protected List<Wallpaper> loadPage(PagedDataSource<Wallpaper> source, int page, int pageSize) {
                // Pages 0 and 1 both reach the fetch with their own page number, and page 2 onward
                // returns null, so with pageSize 20 this loader yields at most 40 wallpapers in
                // two requests.
                if (page <= 1) {
                    return GiftLoader.getWallpapers(context, page, pageSize);
                }
                return null;
            }
        };
    }

    public static PageLoader<Wallpaper> createWallpaperIdSource(final Context context, final List<Integer> ids) {
        return new PageDataLoader<Wallpaper>() {
            @Override
            protected List<Wallpaper> loadPage(PagedDataSource<Wallpaper> source, int page, int pageSize) {
                // A null or empty id list gives null for every page and skips the fetch; otherwise
                // the same id list goes out with each page, and the fetch does the slicing by page
                // and pageSize.
                if (ids != null && !ids.isEmpty()) {
                    return GiftLoader.getWallpapersByIds(context, ids, page, pageSize);
                }
                return null;
            }
        };
    }

    public static PageLoader<WallpaperCategory> createWallpaperCategorySource(final Context context) {
        return new PageDataLoader<WallpaperCategory>() {
            @Override
            protected List<WallpaperCategory> loadPage(PagedDataSource<WallpaperCategory> source, int page, int pageSize) {
                if (page <= 1) {
                    // The fetch gets a fixed 0 instead of page or pageSize, so page 0 and page 1
                    // issue the same request and later pages return null.
                    return GiftLoader.getWallpaperCategories(context, 0);
                }
                return null;
            }
        };
    }

    public static PageLoader<ResourceCategory> createCategoryListSource(final Context context) {
        return new PageDataLoader<ResourceCategory>() {
            @Override
            protected List<ResourceCategory> loadPage(PagedDataSource<ResourceCategory> source, int page, int pageSize) {
                if (page <= 1) {
                    // The constant 30 appears here with ResourceTypes.WX_THEME, as it does in
                    // createTaggedModuleSource, while createCategorySource and
                    // createTaggedVideoSource pair 31 with ResourceTypes.VIDEO; a change to one
                    // pair affects both the category list and the tag lookup that match it.
                    return GiftLoader.getCategories(context, 30, ResourceTypes.WX_THEME);
                }
                return null;
            }
        };
    }

    public static PageLoader<ResourceCategory> createCategorySource(final Context context) {
        return new PageDataLoader<ResourceCategory>() {
            @Override
            protected List<ResourceCategory> loadPage(PagedDataSource<ResourceCategory> source, int page, int pageSize) {
                if (page <= 1) {
                    return GiftLoader.getCategories(context, 31, ResourceTypes.VIDEO);
                }
                return null;
            }
        };
    }

    public static PageLoader<ModuleResource> createFixedModuleSource(final Context context) {
        return new PageDataLoader<ModuleResource>() {
            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                // The resource type is fixed to WX_THEME; only page and pageSize vary between
                // calls.
                return GiftLoader.getFixedModules(context, ResourceTypes.WX_THEME, page, pageSize);
            }
        };
    }

    public static PageLoader<ModuleResource> createGroupedModuleSource(final Context context) {
        return new PageDataLoader<ModuleResource>() {
            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                return GiftLoader.getGroupedModules(context, page, pageSize);
            }
        };
    }

    public static PageLoader<ModuleResource> createModuleSource(final Context context) {
        return new PageDataLoader<ModuleResource>() {
            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                return GiftLoader.getModulesByType(context, ResourceTypes.WX_THEME, page, pageSize);
            }
        };
    }

    public static PageLoader<Video> createTaggedVideoSource(final Context context, final int cataId) {
        return new PageDataLoader<Video>() {
            // Tag ids whose category equals cataId, resolved on the first loadPage call and reused
            // for every later page of this loader instance.
            private List<Integer> tagIds;

            @Override
            protected List<Video> loadPage(PagedDataSource<Video> source, int page, int pageSize) {
                // Null means not yet resolved; once this block has run the field is always a list,
                // possibly empty, so the tag lookup happens at most once per loader even if it
                // returned null or nothing matched.
                if (tagIds == null) {
                    tagIds = new ArrayList<>();
                    List<ResourceTag> tags = GiftLoader.getResourceTags(context, 31, ResourceTypes.VIDEO);
                    if (tags != null && !tags.isEmpty()) {
                        for (ResourceTag tag : tags) {
                            // Only tags whose cataId matches are kept: for tags with cataIds 5, 5
                            // and 7 and cataId 5, two tag ids are collected in the order the fetch
                            // returned them.
                            if (cataId == tag.getCataId()) {
                                tagIds.add(tag.getTagId());
                            }
                        }
                    }
                }
                // With no matching tag every page returns null without a request; otherwise the
                // full tag id list is sent with each page.
                if (tagIds != null && !tagIds.isEmpty()) {
                    return GiftLoader.getVideosByTags(context, tagIds, page, pageSize);
                }
                return null;
            }
        };
    }


    public static PageLoader<ModuleResource> createTaggedModuleSource(final Context context, final int cataId) {
        return new PageDataLoader<ModuleResource>() {
            // Cached the same way as in createTaggedVideoSource, resolved once per loader from the
            // WX_THEME tags and filtered by cataId.
            private List<Integer> tagIds;

            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                if (tagIds == null) {
                    tagIds = new ArrayList<>();
                    List<ResourceTag> tags = GiftLoader.getResourceTags(context, 30, ResourceTypes.WX_THEME);
                    if (tags != null && !tags.isEmpty()) {
                        for (ResourceTag tag : tags) {
                            if (cataId == tag.getCataId()) {
                                tagIds.add(tag.getTagId());
                            }
                        }
                    }
                }
                if (tagIds != null && !tagIds.isEmpty()) {
                    return GiftLoader.getModulesByTags(context, tagIds, page, pageSize);
                }
                return null;
            }
        };
    }

    public static PageLoader<ModuleResource> createFreeModuleSource(final Context context) {
        return new PageDataLoader<ModuleResource>() {
            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                List<ModuleResource> modules = null;
                //仅第一页返回免费模版
                if (page == 0) {
                    modules = GiftLoader.getFreeModules(context);

                    //接口请求回来没有设置free 在这里设置
                    if (modules != null) {
                        for (ModuleResource moduleResource : modules) {
                            // Every returned module is flagged with 1, replacing whatever value
                            // the response left in it, so callers can read the flag regardless of
                            // what the server sent.
                            moduleResource.setFree(1);
                        }
                    }
                }

                return modules;
            }
        };
    }

    public static PageLoader<ModuleResource> createSearchModuleSource(final Context context) {
        return new PageDataLoader<ModuleResource>() {
            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                return GiftLoader.getSearchModules(context, "", page, pageSize);
            }
        };
    }

    /**
     * 创建微信模版本地仓库,不需要分页
     *
     * @param context
     */
    public static PageLoader<ModuleResource> createLocalModuleSource(final Context context, final LocalWXThemeRepository repository) {
        return new PageDataLoader<ModuleResource>() {
            @Override
            protected List<ModuleResource> loadPage(PagedDataSource<ModuleResource> source, int page, int pageSize) {
                List<ModuleResource> resList = null;
                //本地仓库不需要分页
                if (page == 0) {
                    // Same single-page rule as the other local repositories: page 0 returns every
                    // stored item, later pages return null.
                    resList = repository.getItems();
                }
                return resList;
            }
        };
    }

    /**
     * 本地图片仓库,不需要分页
     *
     * @param context
     */
    public static PageLoader<Wallpaper> createLocalWallpaperSource(final Context context, final LocalImageRepository repository) {
        return new PageDataLoader<Wallpaper>() {
            @Override
            protected List<Wallpaper> loadPage(PagedDataSource<Wallpaper> source, int page, int pageSize) {
                List<Wallpaper> resList = null;
                //本地仓库不需要分页
                if (page == 0) {
                    resList = repository.getItems();
                }
                return resList;
            }
        };
    }

    /**
     * 已保存的壁纸配置获取源
     *
     * @param paperConfigController
     */
    @Deprecated
    public static PageLoader<PaperConfig> createPaperConfigSource(final SavedConfigController paperConfigController) {
        return new PageDataLoader<PaperConfig>() {
            @Override
            protected List<PaperConfig> loadPage(PagedDataSource<PaperConfig> source, int page, int pageSize) {
                List<PaperConfig> resList = null;
                // Single page only: the controller's whole config list comes back for page 0 and
                // null follows for higher pages.
                if (page == 0) {
                    resList = paperConfigController.getConfigs();
                }
                return resList;
            }
        };
    }

    /**
     * 创建充值记录获取资源
     *
     * @param context
     */
    public static PageLoader<PurchaseRecord> createPurchaseRecordSource(final Context context) {
        return new PageDataLoader<PurchaseRecord>() {
            @Override
            protected List<PurchaseRecord> loadPage(PagedDataSource<PurchaseRecord> source, int page, int pageSize) {
                // The fetch receives one-based page numbers: page 0 requests page 1, page 3
                // requests page 4; pageSize goes through unchanged.
                return GiftLoader.getPurchaseRecords(context, page + 1, pageSize);//page加一
            }
        };
    }

    /**
     * 简单版创建推送获取源
     *
     * @param context
     */
    public static PageLoader<PushModel> createPushModelSource(final Context context) {
        return new PageDataLoader<PushModel>() {
            @Override
            protected List<PushModel> loadPage(PagedDataSource<PushModel> source, int page, int pageSize) {
                List<PushModel> resList = null;
                //推送不需要分页
                if (page == 0) {
                    // Pushes come from a static PushManager call, so the context is not needed;
                    // page 0 returns the full list and later pages return null.
                    resList = PushManager.getPushModels();
                }
                return resList;
            }
        };
    }

    /**
     * 创建组合数据获取源
     *
     * @param context
     */
    public static PageLoader<CombinedModel> createCombinedModelSource(final Context context) {
        return new PageDataLoader<CombinedModel>() {
            @Override
            protected List<CombinedModel> loadPage(PagedDataSource<CombinedModel> source, int page, int pageSize) {
                // Shifted by one like the purchase records: the first loadPage call, page 0, asks
                // for page 1.
                return GiftLoader.getCombinedModels(context, page + 1, pageSize);
            }
        };
    }

    /**
     * 创建通用资源列表获取源
     *
     * @param context
     */
    public static PageLoader<GeneralResource> createGeneralResourceFeedSource(final Context context) {
        return new PageDataLoader<GeneralResource>() {
            @Override
            protected List<GeneralResource> loadPage(PagedDataSource<GeneralResource> source, int page, int pageSize) {
                return GiftLoader.getGeneralResourceFeed(context, page, pageSize);
            }
        };
    }

    /**
     * 创建优惠券中心获取源（未领取的优惠券）
     *
     * @param context
     */
    public static PageLoader<UnclaimedCoupon> createUnclaimedCouponSource(final Context context) {
        // The page index is shifted by one before the call, so page 0 requests page 1 from
        // PaymentHelper and page 2 requests page 3.
        return new PageDataLoader<UnclaimedCoupon>() {
            @Override
            protected List<UnclaimedCoupon> loadPage(PagedDataSource<UnclaimedCoupon> source, int page, int pageSize) {

                //page起始值为0，传递过来的参数值加一
                return PaymentHelper.getUnclaimedCoupons(context, page + 1, pageSize);
            }
        };
    }

    /**
     * 创建通用资源获取源
     *
     * @param context
     */
    public static PageLoader<GeneralResource> createGeneralResourceSource(final Context context) {
        return new PageDataLoader<GeneralResource>() {
            @Override
            protected List<GeneralResource> loadPage(PagedDataSource<GeneralResource> source, int page, int pageSize) {
                List<GeneralResource> generalResources = GiftLoader.getGeneralResources(context, page, pageSize);
                // The extra entry goes in only on the first page and only when it has at least two
                // items, so a first page with 0 or 1 items, or null, is returned as fetched.
                if (page == 0 && generalResources != null && generalResources.size() > 1) {
                    // Only the icon URL and URL scheme are set, both read from string resources;
                    // other fields keep whatever a new GeneralResource holds.
                    GeneralResource generalResource = new GeneralResource();
                    generalResource.setIconUrl(context.getString(R.string.fp_coupons_center_list_icon_url));
                    generalResource.setUrlScheme(context.getString(R.string.fp_coupons_center_url_scheme));
                    // Index 1 puts the entry second, after the first fetched item: 10 fetched
                    // items become 11, with the former second item now third. The list returned by
                    // the fetch must support add.
                    generalResources.add(1, generalResource);
                }
                return generalResources;
            }
        };
    }

    /**
     * 创建充值券获取源
     *
     * @param context
     * @param ids     需要排在前面的优惠券id列表
     */
    public static PageLoader<Coupon> createCouponSourceSorted(final Context context, final List<Integer> ids) {
        return new PageDataLoader<Coupon>() {
            @Override
            protected List<Coupon> loadPage(PagedDataSource<Coupon> source, int page, int pageSize) {
                List<Coupon> couponList = null;
                if (page == 0) {
                    couponList = PaymentHelper.getCoupons(context);
                    if (couponList != null && ids != null) {
                        // TreeSet keeps the matching indices unique and in ascending order, which
                        // the move loop below depends on.
                        Set<Integer> indexSet = new TreeSet<>();
                        for (int i = 0; i < couponList.size(); i++) {
                            // Matching is by coupon id against the ids list; the position in ids
                            // plays no part, so front coupons keep their order from the fetched
                            // list.
                            if (ids.contains(couponList.get(i).getCouponId())) { //将index按升序存入TreeSet
                                indexSet.add(i);
                            }
                        }
                        int curPos = 0;//当前位置
                        // Processing indices in ascending order keeps each pending index valid:
                        // each move takes an element at index i, which is at least curPos, and
                        // reinserts it at curPos, shifting only the elements between them. Example
                        // [A,B,C,D,E] with B and D matching: indices {1,3}; moving 1 gives
                        // [B,A,C,D,E]; moving 3 gives [B,D,A,C,E]. Matched coupons end up first
                        // and both groups keep their relative order.
                        for (Integer index : indexSet) {
                            // intValue() selects remove(int), removal by position; passing the
                            // Integer itself would pick remove(Object) and look for a Coupon equal
                            // to that Integer.
                            Coupon coupon = couponList.remove(index.intValue());
                            couponList.add(curPos, coupon);
                            curPos++;
                        }
                    }
                }
                // A null coupon list or null ids skip the reordering; page 0 returns the list as
                // fetched, and every later page returns null.
                return couponList;
            }
        };
    }

    /**
     * 创建充值券获取源
     *
     * @param context
     */
    public static PageLoader<Coupon> createCouponSource(final Context context) {
        // Unlike createCouponSourceSorted, this loader is truly paged and forwards pageSize; each
        // call gets page plus one, so page 0 requests page 1.
        return new PageDataLoader<Coupon>() {
            @Override
            protected List<Coupon> loadPage(PagedDataSource<Coupon> source, int page, int pageSize) {

                //page起始值为0，传递过来的参数值加一
                return PaymentHelper.getCouponsPage(context, page + 1, pageSize);
            }
        };
    }

}
