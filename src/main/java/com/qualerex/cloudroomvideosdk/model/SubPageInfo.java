/*
 * Describes one paged document: its SubPage identity, title, pixel size, page count, current page
 * and two position values. Value equality covers all eight fields, with the nested page compared
 * through SubPage.equals, so two infos for the same page differ as soon as any size or position
 * changes. The private prefixed accessors give get and set access to each field.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: 包含分页文档的整体信息。<br/>
 *</p>
 *
 */
public class SubPageInfo {
	public SubPage page;
	public String title;
	public int width;
	public int height;
	public int pageCount; // 总页数
	public int curPage;
	public int pagePos1;
	public int pagePos2;
	public boolean equals(Object o) {
		boolean rslt = false;
		if (o instanceof SubPageInfo) {
			SubPageInfo info = (SubPageInfo) o;
			// Primitive fields are compared first; title and page go through Objects.equals, so
			// two null titles or two null pages count as equal.
			rslt = this.width == info.width && this.height == info.height && this.pageCount == info.pageCount
					&& java.util.Objects.equals(this.title, info.title) && java.util.Objects.equals(this.page, info.page) && this.curPage == info.curPage
					&& this.pagePos1 == info.pagePos1 && this.pagePos2 == info.pagePos2;
		} else {
			// Any argument that is not a SubPageInfo, including null, compares false here.
			rslt = super.equals(o);
		}
		return rslt;
	}
	
	private SubPage SubPageInfo_getPage() {
		return this.page;
	}
	private void SubPageInfo_setPage(SubPage page) {
		this.page = page;
	}
	private String SubPageInfo_getTitle() {
		return this.title;
	}
	private void SubPageInfo_setTitle(String title) {
		this.title = title;
	}
	private int SubPageInfo_getWidth() {
		return this.width;
	}
	private void SubPageInfo_setWidth(int width) {
		this.width = width;
	}
	private int SubPageInfo_getHeight() {
		return this.height;
	}
	private void SubPageInfo_setHeight(int height) {
		this.height = height;
	}
	private int SubPageInfo_getPageCount() {
		return this.pageCount;
	}
	private void SubPageInfo_setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	private int SubPageInfo_getCurPage() {
		return this.curPage;
	}
	private void SubPageInfo_setCurPage(int curPage) {
		this.curPage = curPage;
	}
	private int SubPageInfo_getPagePos1() {
		return this.pagePos1;
	}
	private void SubPageInfo_setPagePos1(int pagePos1) {
		this.pagePos1 = pagePos1;
	}
	private int SubPageInfo_getPagePos2() {
		return this.pagePos2;
	}
	private void SubPageInfo_setPagePos2(int pagePos2) {
		this.pagePos2 = pagePos2;
	}
}
