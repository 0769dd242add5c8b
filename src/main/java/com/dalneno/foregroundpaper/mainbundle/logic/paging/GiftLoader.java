/*
 * Wraps each content-server list as a static call on ServerClient.get, mapping a path, a Gson list
 * type and query parameters to parsed models. Many methods are aliases that forward to one
 * request, so changing a shared method changes all of its callers. The page offset is added here,
 * before the request. Each call blocks its thread for as long as the client's timeouts allow.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.paging;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.model.GeneralResource;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PurchaseRecord;
import com.dalneno.foregroundpaper.mainbundle.model.ResourceCategory;
import com.dalneno.foregroundpaper.mainbundle.model.ResourceTag;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.mainbundle.model.WallpaperCategory;
import com.dalneno.foregroundpaper.mainbundle.model.combined.CombinedModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The content server's lists and the sign-in gift. Each call is one blocking request, so it runs
 * off the main thread; it gives null on any failure, which ends a paged list.
 * <p>
 * The server counts pages from 1. Calls that take the paging framework's page (from 0) ask for the
 * next one; getPurchaseRecords and getCombinedModels are given the server's page by their callers.
 */
public class GiftLoader {
    /**
     * Gson needs the full generic type to build list elements of the right class. The anonymous
     * TypeToken subclasses capture it once, and every call shares the constants.
     */
    private static final Type WALLPAPERS = new TypeToken<List<Wallpaper>>() {}.getType();
    private static final Type VIDEOS = new TypeToken<List<Video>>() {}.getType();
    private static final Type MODULES = new TypeToken<List<ModuleResource>>() {}.getType();
    private static final Type WALLPAPER_CATEGORIES = new TypeToken<List<WallpaperCategory>>() {}.getType();
    private static final Type CATEGORIES = new TypeToken<List<ResourceCategory>>() {}.getType();
    private static final Type TAGS = new TypeToken<List<ResourceTag>>() {}.getType();
    private static final Type PURCHASE_RECORDS = new TypeToken<List<PurchaseRecord>>() {}.getType();
    private static final Type COMBINED_MODELS = new TypeToken<List<CombinedModel>>() {}.getType();
    private static final Type GENERAL_RESOURCES = new TypeToken<List<GeneralResource>>() {}.getType();

    // wallpapers

    public static List<Wallpaper> getWallpaperList(Context context, int page, int pageSize) {
        // Forwards unchanged, so all four wallpaper list calls send the same request.
        return getWallpapers(context, page, pageSize);
    }

    public static List<Wallpaper> getWallpaperPage(Context context, int page, int pageSize) {
        return getWallpapers(context, page, pageSize);
    }

    public static List<Wallpaper> getWallpaperFeed(Context context, int page, int pageSize) {
        return getWallpapers(context, page, pageSize);
    }

    public static List<Wallpaper> getWallpapers(Context context, int page, int pageSize) {
        // Framework page 0 becomes server page 1; with pageSize 20 the query is "?page=1&size=20".
        return ServerClient.get("/wallpapers", WALLPAPERS, "page", page + 1, "size", pageSize);
    }

    public static List<Wallpaper> getWallpapersByIds(Context context, List<Integer> ids, int page, int pageSize) {
        // ServerClient joins ids into one parameter: [3, 8] is sent as resId=3%2C8.
        return ServerClient.get("/wallpapers", WALLPAPERS, "resId", ids, "page", page + 1, "size", pageSize);
    }

    /**
     * The wallpaper categories under parentId, 0 for the top level; not paged.
     */
    public static List<WallpaperCategory> getWallpaperCategories(Context context, int parentId) {
        // parentId is sent as is; there is no page, so the whole level comes back in one answer.
        return ServerClient.get("/wallpaperCategories", WALLPAPER_CATEGORIES, "parentId", parentId);
    }

    // videos

    public static List<Video> getVideos(Context context, int page, int pageSize) {
        // The three calls below forward here, so they all share the /videos list.
        return ServerClient.get("/videos", VIDEOS, "page", page + 1, "size", pageSize);
    }

    public static List<Video> getVideoFeed(Context context, int page, int pageSize) {
        return getVideos(context, page, pageSize);
    }

    public static List<Video> getVideoSearchResults(Context context, int page, int pageSize) {
        return getVideos(context, page, pageSize);
    }

    public static List<Video> getVideoPages(Context context, int page, int pageSize) {
        return getVideos(context, page, pageSize);
    }

    /**
     * Videos that carry any of tagIds.
     */
    public static List<Video> getVideosByTags(Context context, List<Integer> tagIds, int page, int pageSize) {
        // tagIds is joined the same way as ids; an empty list sends an empty tagIds value.
        return ServerClient.get("/videos", VIDEOS, "tagIds", tagIds, "page", page + 1, "size", pageSize);
    }

    // categories and tags: cataType 31 with resType 71 for videos, 30 with 80026 for WeChat themes

    public static List<ResourceCategory> getCategories(Context context, int cataType, int resType) {
        // cataType and resType go as query values; there is no paging, so all matches come in one
        // answer.
        return ServerClient.get("/resourceCategories", CATEGORIES, "cataType", cataType, "resType", resType);
    }

    public static List<ResourceTag> getResourceTags(Context context, int cataType, int resType) {
        return ServerClient.get("/resourceTags", TAGS, "cataType", cataType, "resType", resType);
    }

    // WeChat theme modules

    public static List<ModuleResource> getFixedModules(Context context, int resType, int page, int pageSize) {
        // Only forwards; resType and paging are handled by getModulesByType.
        return getModulesByType(context, resType, page, pageSize);
    }

    public static List<ModuleResource> getGroupedModules(Context context, int page, int pageSize) {
        // Sends no resType, so modules of every type are listed.
        return ServerClient.get("/modules", MODULES, "page", page + 1, "size", pageSize);
    }

    public static List<ModuleResource> getModulesByType(Context context, int resType, int page, int pageSize) {
        return ServerClient.get("/modules", MODULES, "resType", resType, "page", page + 1, "size", pageSize);
    }

    /**
     * Modules that carry any of tagIds.
     */
    public static List<ModuleResource> getModulesByTags(Context context, List<Integer> tagIds, int page, int pageSize) {
        return ServerClient.get("/modules", MODULES, "tagIds", tagIds, "page", page + 1, "size", pageSize);
    }

    /**
     * Modules whose text holds keyword; an empty keyword gives all of them.
     */
    public static List<ModuleResource> getSearchModules(Context context, String keyword, int page, int pageSize) {
        // URLEncoder turns spaces into '+', so "red cat" is sent as keyword=red+cat.
        return ServerClient.get("/modules", MODULES, "keyword", keyword, "page", page + 1, "size", pageSize);
    }

    /**
     * The free modules of the gift list, all at once. The server leaves their free flag unset.
     */
    public static List<ModuleResource> getFreeModules(Context context) {
        // There are no parameters, so ServerClient adds no query string.
        return ServerClient.get("/freeModules", MODULES);
    }

    /**
     * The module given for seven days of sign-in.
     */
    public static ModuleResource loadGift(Context context) {
        // Parsed as a single object, not a list; ConfigSourceA reads its module id, and null
        // stands for a failed request.
        return ServerClient.get("/signInGift", ModuleResource.class);
    }

    // the user's purchases and the other lists

    /**
     * page counts from 1.
     */
    public static List<PurchaseRecord> getPurchaseRecords(Context context, int page, int pageSize) {
        // The page goes out unshifted: the caller passes 1 for the first page.
        return ServerClient.get("/purchaseRecords", PURCHASE_RECORDS, "page", page, "size", pageSize);
    }

    /**
     * Whether the user's purchase records hold the resource; false when they can't be had.
     */
    public static boolean isPurchased(Context context, long resId, int resType) {
        // Filtered by id and type with no paging. Any record at all counts as bought, and a failed
        // request reads the same as not bought.
        List<PurchaseRecord> records = ServerClient.get("/purchaseRecords", PURCHASE_RECORDS, "resId", resId, "resType", resType);
        return records != null && !records.isEmpty();
    }

    /**
     * page counts from 1.
     */
    public static List<CombinedModel> getCombinedModels(Context context, int page, int pageSize) {
        // As in getPurchaseRecords, the page is sent as given.
        return ServerClient.get("/combinedModels", COMBINED_MODELS, "page", page, "size", pageSize);
    }

    public static List<GeneralResource> getGeneralResources(Context context, int page, int pageSize) {
        // Shifted like the other framework lists; getGeneralResourceFeed below forwards here.
        return ServerClient.get("/generalResources", GENERAL_RESOURCES, "page", page + 1, "size", pageSize);
    }

    public static List<GeneralResource> getGeneralResourceFeed(Context context, int page, int pageSize) {
        return getGeneralResources(context, page, pageSize);
    }
}
