/*
 * Holds a showPage flag, a recommendPic string and a description string; it is Serializable, and
 * description is declared last but accessed like the others.
 */
package com.galretix.business.model;

import java.io.Serializable;

public class ImageAndTextParam implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private boolean showPage;
    private String recommendPic;


    public boolean isShowPage() {
        return showPage;
    }

    public void setShowPage(boolean showPage) {
        this.showPage = showPage;
    }

    public String getRecommendPic() {
        return recommendPic;
    }

    public void setRecommendPic(String recommendPic) {
        this.recommendPic = recommendPic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;
}
