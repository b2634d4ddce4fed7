package com.dw.artree.base;

import com.dw.artree.model.MonthTags;
import com.dw.artree.model.NameLabel;

import java.util.List;

/**
 * One page of a list answer: content, whether a next page exists, the total count and the page
 * number (0 is the first). Group-chat member pages also carry the companion they belong to.
 */
public class Pager<T> {
    private List<T> content;
    private boolean hasNext;
    private int totalElements;
    private int page;
    private CompanionCreator companionCreator;
    private NameLabel companionState;
    private String exhibitionName;
    private int companionUserCount;
    /** Star-force history pages: the months the page's records fall in, with their sums. */
    private List<MonthTags> monthTags;
    /** Dynamics pages: the time of the first page, sent back with the later pages of the same list. */
    private String time;

    public Pager() {
    }

    public String getTime() {
        return time;
    }

    public List<MonthTags> getMonthTags() {
        return monthTags;
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public CompanionCreator getCompanionCreator() {
        return companionCreator;
    }

    public void setCompanionCreator(CompanionCreator companionCreator) {
        this.companionCreator = companionCreator;
    }

    public NameLabel getCompanionState() {
        return companionState;
    }

    public void setCompanionState(NameLabel companionState) {
        this.companionState = companionState;
    }

    public String getExhibitionName() {
        return exhibitionName;
    }

    public void setExhibitionName(String exhibitionName) {
        this.exhibitionName = exhibitionName;
    }

    public int getCompanionUserCount() {
        return companionUserCount;
    }

    public void setCompanionUserCount(int companionUserCount) {
        this.companionUserCount = companionUserCount;
    }
}
