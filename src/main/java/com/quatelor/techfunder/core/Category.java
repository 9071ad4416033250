/*
 * Fourteen project categories; Project.getCategoryStringId maps each to a string resource.
 */
package com.quatelor.techfunder.core;

public enum Category {
    ART, COMICS, DANCE, DESIGN, FASHION, FILM, FOOD, GAMES, MEDIA, MUSIC, PHOTOGRAPHY, PUBLISHING, TECHNOLOGY, THEATER

}
