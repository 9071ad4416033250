/*
 * Mutable record of one reward tier: its platform, title, link, amount, delivery date, description
 * and whether it is selected. Amount and delivery date are kept as text, not as money or dates.
 */
package com.quatelor.techfunder.core;

public class Perk {
    
    private Platform platform;
    private boolean selected;
    private String title;
    private String url;
    /**
     * Held as text, so Project.toString prints it unchanged.
     */
    private String amount;
    private String deliveryDate;
    private String description;

    /**
     * Starts unselected with every text field empty, so a new perk gives empty strings rather than
     * null until a setter stores null.
     */
    public Perk(Platform platform) {
    this.platform = platform;
    this.selected = false;
    this.title = "";
    this.url = "";
    this.amount = "";
    this.deliveryDate = "";
    this.description = "";
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setDescription(String value) {this.description = value;}
    public String getDescription() {return this.description;}


    public void setSelected(boolean value) {this.selected = value;}
    public boolean isSelected() {return this.selected;}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    
    public Platform getPlatform() {
        return platform;
    }
}
