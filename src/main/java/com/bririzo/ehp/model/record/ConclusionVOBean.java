package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.List;

/**
 * ConclusionVOBean
 */
public class ConclusionVOBean implements Serializable {
    private String conclusion;
    private String content;
    private String title;
    private List<String> items;

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
