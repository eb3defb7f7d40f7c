package cn.galritra.baseframe.entity;

import java.util.List;

/**
 * 分页数据的基类：接口的分页响应实现它，列表据此判断刷新、为空和是否还有下一页。
 */
public abstract class BasePage<T> {

    /** 本页数据 */
    public abstract List<T> getPageData();

    /** 是否第一页（刷新） */
    public abstract boolean isRefresh();

    /** 本页是否没有数据 */
    public abstract boolean isEmpty();

    /** 是否还有下一页 */
    public abstract boolean hasMore();
}
