package com.quatelor.techfunder.ui;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.ListType;

public class NavigationItem {

    private String label;
    private int iconRes;
    private int sortIndex;
    private ListType category;
    private boolean selected;

    /**
     * The icon follows the category. TEST and unmatched categories also overwrite the given label.
     * New items start deselected with sortIndex 1. A null category throws NullPointerException at
     * the switch.
     */
    public NavigationItem(ListType category, String label){
        this.category=category;
        this.selected=false;
        this.sortIndex=1;
        this.label=label;
        switch(category){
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
     * Leaves category null, sortIndex 0 and selected false, so getCategory() returns null for
     * these items.
     */
    public NavigationItem(String label, int iconRes){
        this.label=label;
        this.iconRes=iconRes;
    }

    public String getLabel() {
        return this.label;
    }
    public void setSortIndex(int i){
        this.sortIndex=i;
    }
    public int getIconRes() {
        return iconRes;
    }
    public ListType getCategory(){
        return this.category;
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
    public int getSortIndex(){return this.sortIndex;}
}
