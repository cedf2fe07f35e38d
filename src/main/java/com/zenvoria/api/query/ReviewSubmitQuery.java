/*
 * Holds a new review, with starRating as a double and an image list that stays null until it is
 * assigned.
 */
package com.zenvoria.api.query;

import java.util.List;

public class ReviewSubmitQuery extends Query {

    public String movieId;
    public String content;
    public double starRating;
    public List<String> images;
}
