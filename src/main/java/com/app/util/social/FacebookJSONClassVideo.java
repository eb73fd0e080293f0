/*
 * Holds one video's fields as plain strings, together with the list of its comments. The
 * constructor stores each value as passed, and the getters return them unchanged. The fields are
 * package-private, so classes in this package can also read them directly.
 */
package com.app.util.social;

import java.util.ArrayList;

public class FacebookJSONClassVideo{
	ArrayList<FacebookJSONClassVideoComment> listComment;
	String created_time,description,embed_html,icon,id,name,picture,source,updated_time;

	public FacebookJSONClassVideo(String created_time,String description,String embed_html,String icon,String id
			,String name,String picture,String source,String updated_time,ArrayList<FacebookJSONClassVideoComment> listComment){
		this.created_time = created_time;
		this.description = description;
		this.embed_html = embed_html;
		this.icon = icon;
		this.id = id;
		this.name = name;
		this.picture = picture;
		this.source = source;
		this.updated_time = updated_time;
		// The list is kept by reference, so later changes the caller makes to it show through
		// getListComment.
		this.listComment = listComment;
	}
	public ArrayList<FacebookJSONClassVideoComment> getListComment(){
		return listComment;
	}
	public String getUpdatedTime(){
		return this.updated_time;
	}
	public String getSource(){
		return this.source;
	}
	public String getPicture(){
		return this.picture;
	}
	public String getName(){
		return this.name;
	}
	public String getID(){
		return this.id;
	}
	public String getIcon(){
		return this.icon;
	}
	public String getEmbedHTML(){
		return this.embed_html;
	}
	public String getDescription(){
		return this.description;
	}
	public String getCreatedTime(){
		return this.created_time;
	}
}
