package com.quatelor.techfunder.ui;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.ListType;

public class NavigationItem {

    private String label;
    private int iconRes;
    private int page;
    private ListType listType;
    private boolean selected;

    /**
     * The icon follows the list type. TEST and unmatched types also overwrite the given label.
     * New items start deselected with page 1. A null list type throws NullPointerException at
     * the switch.
     */
    public NavigationItem(ListType listType, String label){
        this.listType=listType;
        this.selected=false;
        this.page=1;
        this.label=label;
        switch(listType){
            case POPULAR:
                iconRes = R.drawable.ic_menu_popular;
                break;
            case RECOMMENDED:
                iconRes = R.drawable.ic_menu_recommended;
                break;
            case NEW:
                iconRes = R.drawable.ic_menu_week;
                break;
            case LAST:
                iconRes = R.drawable.ic_menu_soon2;
                break;
            case TEST:
                this.label="Test";
                iconRes = R.drawable.ic_launcher;
                break;
            default:
                this.label="Error";
                iconRes = R.drawable.ic_launcher;
                break;
        }


    }

    /**
     * Leaves listType null, page 0 and selected false, so getListType() returns null for
     * these items.
     */
    public NavigationItem(String label, int iconRes){
        this.label=label;
        this.iconRes=iconRes;
    }

    public String getLabel() {
        return this.label;
    }
    public void setPage(int page){
        this.page=page;
    }
    public int getIconRes() {
        return iconRes;
    }
    public ListType getListType(){
        return this.listType;
    }
    public void select(){
        this.selected=true;
    }
    public void deselect(){
        this.selected=false;
    }
    public boolean isSelected(){
        return this.selected;
    }
    public int getPage(){return this.page;}
}
