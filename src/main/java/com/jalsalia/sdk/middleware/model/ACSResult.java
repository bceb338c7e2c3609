/*
 * Holds a response code and a list of Question entries; each Question carries an id, a text and
 * its own list of sub-questions, so the result forms a tree.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The a c s response, its fields named as the server's JSON keys.
 */
public class ACSResult extends BaseResult {
	private int code;
	private ArrayList<Question> result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<Question> getResult() {
		return result;
	}

	public void setResult(ArrayList<Question> result) {
		this.result = result;
	}

	public static class Question implements Serializable {
		private String qs_content;
		private String qs_id;
		/**
		 * subLevel has a getter but no setter; it nests Question in itself, so the tree can be any
		 * depth.
		 */
		private ArrayList<Question> subLevel;

		public String getQs_content() {
			return qs_content;
		}

		public void setQs_content(String qs_content) {
			this.qs_content = qs_content;
		}

		public String getQs_id() {
			return qs_id;
		}

		public void setQs_id(String qs_id) {
			this.qs_id = qs_id;
		}

		public ArrayList<Question> getSubLevel() {
			return subLevel;
		}
	}
}
