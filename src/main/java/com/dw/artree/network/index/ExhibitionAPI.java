/*
 * Fetches one exhibition by id from the exhibition endpoint. getParams sends only that id, and
 * Response holds the returned Exhibition.
 */
package com.dw.artree.network.index;

import com.dw.artree.models.Exhibition;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class ExhibitionAPI extends APIBaseImpl<ExhibitionAPI.Response> {

	private Long id;
	
	public ExhibitionAPI(Long id){
		this.id = id;
	}
	
	public static class Response extends Result{
		private Exhibition exhibition;

		public Exhibition getExhibition() {
			return exhibition;
		}

		public void setExhibition(Exhibition exhibition) {
			this.exhibition = exhibition;
		}
		
	}

	@Override
	public String getPath() {
		return "exhibition";
	}
	
	@Override
    public String getParams() {
		// An id of 12 yields "&id=12", and a null id yields "&id=null" through string
		// concatenation.
		return "&id="+id;
	}
	
}
