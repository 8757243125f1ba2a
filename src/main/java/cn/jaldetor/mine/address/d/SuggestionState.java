/*
 * Keeps the current search keyword and the suggestions shown for it. SuggestionPresenter writes
 * both, and SearchCallback compares incoming replies against the keyword.
 */
package cn.jaldetor.mine.address.d;

import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;
import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestionState {

    private String keyword;

    private List<TencentSuggestionAddress> suggestions = new ArrayList<>();

    public List<TencentSuggestionAddress> getSuggestions() {
        return suggestions;
    }

    /**
     * Copies the entries into the list this object owns. A null or empty argument leaves that list
     * empty, and the reference returned by getSuggestions stays the same.
     */
    public void setSuggestions(List<TencentSuggestionAddress> suggestions) {
        this.suggestions.clear();
        if (!CollectionUtils.isEmpty(suggestions)) this.suggestions.addAll(suggestions);
    }

    public void clearSuggestions() {
        suggestions.clear();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
