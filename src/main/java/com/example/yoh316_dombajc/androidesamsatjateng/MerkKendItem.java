/*
 * Plain holder for an id string and a name string, read by MerkKendAdapter to fill rows and to
 * match searches by name.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

public class MerkKendItem {
	private String id;
	private String name;
	public MerkKendItem() {
		this.id = id;
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public MerkKendItem(String id,String name) {
		this.setId(id);
		this.setName(name);
	}
}
