/*
 * Holds a return-address reply shaped as code, msg and a result object. The result's address
 * member carries address, code, consignee, email and tel. Every value is plain data, and nothing
 * here checks or converts it.
 */
package com.jalsalia.sdk.middleware.service;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.returngoods.Return;
import java.io.Serializable;

/**
 * Return address data, its fields named as the server's JSON keys.
 */
public class ReturnAddress implements Serializable {
	private int code;
	private String msg;
	private Result result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Inside ReturnAddress the name Address means this nested class, not the imported one, because
	 * a member type shadows a single-type import; use the full name to reach the other.
	 */
	public static class Address implements Serializable {
		private String address;
		/**
		 * A string, unlike the int code of the outer reply.
		 */
		private String code;
		private String consignee;
		private String email;
		private String tel;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getEmail() {
			return email;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}
	}

	public static class Result implements Serializable {
		private Address address;

		public Address getAddress() {
			return address;
		}

		public void setAddress(Address address) {
			this.address = address;
		}
	}
}
