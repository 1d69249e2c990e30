/*
 * Holds one news item as three strings, two boolean flags and an int seen count, all with plain
 * accessors and no checks.
 */
package com.mimenix.chargenet.dto;

public class News {
	 private String image_url;
	    private String news_id;
	    private String news_text;
	    /**
	     * Both flags start false and seen starts at 0 until their setters run.
	     */
	    private boolean is_new;
	    private boolean is_shown;
	    private int seen;

	    public  void setImage_url(String image_url)
	    {
	        this.image_url=image_url;
	    }

	    public  void setNews_id(String news_id)
	    {
	        this.news_id=news_id;
	    }
	    public  void setNews_text(String news_text)
	    {
	        this.news_text=news_text;
	    }

	    public  void setSeen(int seen)
	    {
	        this.seen=seen;
	    }
	    /**
	     * Writes is_new; set_new and is_new() form the pair for this flag, as set_shown and
	     * is_shown() do for is_shown.
	     */
	    public  void set_new(boolean is_new)
	    {
	        this.is_new=is_new;
	    }
	    

	    public  void set_shown(boolean is_shown)
	    {
	        this.is_shown=is_shown;
	    }

	    public  String getNews_text()
	    {
	        return news_text;
	    }

	    public  String getImage_url()
	    {
	        return image_url;
	    }

	    public  String getNews_id()
	    {
	        return  news_id;
	    }

	    public  boolean is_shown()
	    {
	    	 return  is_shown;
	    }

	    public  boolean is_new()
	    {
	    	 return is_new;
	    }
	    public  int getSeen()
	    {
	        return seen;
	    }
}
