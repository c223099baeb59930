/*
 * Builds a two-level model: an ordered list of groups, each holding an ordered list of items,
 * where both carry a text, a drawable and a tag set through chainable setters. Constructing a
 * group appends it to the container's shared group list, and constructing an item appends it to
 * its group, so list order is creation order. Calls chain from a group into its items and back
 * out. In newGroup().setText(a).newItem().setText(b).newItem().newGroup(), the last newGroup
 * starts a second top-level group, not a nested one.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

public class SportkindListContainer {

	public interface ValueHolder{
		public String getText();
		public Drawable getDrawable();
		public Object getTag();
	};
	
	/**
	 * Redeclares the Item setters with a Group return type so a chain started on a group stays
	 * typed as a group; a group is also an Item, so newItem on a group fills that same group.
	 */
	public interface Group extends Item {
		
		public Group setText(Context ctx,int  id);
		public Group setText(String text);
		public Group setDrawable(Context ctx, int id);
		public Group setDrawable(Drawable drawable);
		public Group setTag(Object tag);
		public List<Item> getItems();
		
	}
	
	public interface Item extends ValueHolder{
		public Item setText(Context ctx,int  id);
		public Item setText(String text);
		public Item setDrawable(Context ctx, int id);
		public Item setDrawable(Drawable drawable);
		public Item setTag(Object tag);
		public Item newItem();
		public Group newGroup();
	}
	
	class ItemImpl implements Item{

		private final GroupImpl myGroup;
		private String text = null;
		private Drawable drawable = null;
		private Object tag;
		/**
		 * The item joins its group here, before any value is set, so text, drawable and tag stay
		 * null until their setters are called.
		 */
		ItemImpl(GroupImpl group){
			myGroup = group;
			myGroup.addItem(this);
		}
		public Item setText(Context ctx, int id) {
			String text = ctx.getResources().getString(id);
			return setText(text);
		}
		
		public Item setText(String text) {
			this.text = text;
			return this;
		}
		
		public String getText() {
			return text;
		}
		
		public Item setDrawable(Context ctx, int id) {
			Drawable d = ctx.getResources().getDrawable(id);
			return setDrawable(d);
		}
		
		public Item setDrawable(Drawable d) {
			drawable =d;
			return this;
		}
		
		public Drawable getDrawable() {
			return drawable;
		}
		
		public Item newItem() {
			return new ItemImpl(myGroup);
		}
		
		/**
		 * Adds a new group at the end of the container's list, as a peer of this item's group
		 * rather than inside it.
		 */
		public Group newGroup() {
			return new GroupImpl(myGroup);
		}
		public Object getTag() {
			return tag;
		}
		public Item setTag(Object tag) {
			this.tag = tag;
			return this;
		}
	}
	class GroupImpl implements Group{

		private final List<Item> items= new LinkedList<Item>();
		private String text = null;
		private Drawable drawable = null;
		private final List<Group> groupList;
		private Object tag;

		public GroupImpl(List<Group> groupList){
			this.groupList = groupList;
			groupList.add(this);
		}
		/**
		 * Joins the same container list as other; the items of other are not carried over.
		 */
		public GroupImpl(GroupImpl other){
			this(other.groupList);
		}
		void addItem(Item item){
			items.add(item);
		}
		public Group setText(Context ctx, int id) {
			String text = ctx.getResources().getString(id);
			return setText(text);
		}
		
		public Group setText(String text) {
			this.text = text;
			return this;
		}
		
		public String getText() {
			return text;
		}
		
		public Group setDrawable(Context ctx, int id) {
			Drawable d = ctx.getResources().getDrawable(id);
			return setDrawable(d);
		}
		
		public Group setDrawable(Drawable d) {
			drawable =d;
			return this;
		}
		
		public Drawable getDrawable() {
			return drawable;
		}
		
		public List<Item> getItems() {
			return items;
		}
		
		public Item newItem() {
			return new ItemImpl(this);
		}
		public Group newGroup() {
			return new GroupImpl(groupList);
		}
		public Object getTag() {
			return tag;
		}
		public Group setTag(Object tag) {
			this.tag = tag;
			return this;
		}
	}
	
	private final List<Group> groups = new LinkedList<Group>();
	
	public Group newGroup() {
		Group g = new GroupImpl(groups);
		return g;
	}
	
	
	/**
	 * Returns the live list, so changes made through it alter the container itself.
	 */
	public List<Group> getGroups() {
		return groups;
	}

}
