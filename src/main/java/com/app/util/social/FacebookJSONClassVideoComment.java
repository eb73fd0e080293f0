/*
 * Holds one comment on a video as five strings, with the like count kept as text. The constructor
 * stores them, and the getters return them unchanged. Instances are gathered in
 * FacebookJSONClassVideo's comment list.
 */
package com.app.util.social;

public class FacebookJSONClassVideoComment {
	String id,created_time,name,like_count,message;
	public FacebookJSONClassVideoComment(String id,String created_time,String name,String like_count,String message){
		this.id = id;
		this.created_time = created_time;
		this.name = name;
		this.like_count = like_count;
		this.message = message;

	}
	public String getLikeCount(){
		return this.like_count;
	}
	//message
	public String getMessage(){
		return this.message;
	}
	public String getName(){
		return this.name;
	}
	public String getID(){
		return this.id;
	}
	public String getCreatedTime(){
		return this.created_time;
	}
}
