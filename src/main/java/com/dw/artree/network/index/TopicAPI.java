/*
 * Fetches one topic by id from the topic endpoint, sending only the id and reading the result into
 * the Topic field of Response.
 */
package com.dw.artree.network.index;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class TopicAPI extends APIBaseImpl<TopicAPI.Response> {

	private Long id;
	
	public TopicAPI(Long id){
		this.id = id;
	}
	
	public static class Response extends Result{
		private Topic topic;

		public Topic getTopic() {
			return topic;
		}

		public void setTopic(Topic topic) {
			this.topic = topic;
		}
	}

	@Override
	public String getPath() {
		return "topic";
	}
	
	@Override
	public String getParams() {
		// An id of 3 gives "&id=3".
		return "&id="+id;
	}
	
}
