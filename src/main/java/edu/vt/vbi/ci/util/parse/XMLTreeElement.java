/*
 * Wraps a nanoxml element in a tree of wrappers, built in full at construction. populate wraps
 * each child in turn, which recurses through the whole subtree. Each node keeps its children
 * twice: in document order, and indexed by tag name. Lookups by type read that index. Descendant
 * searches go depth-first through the ordered children and stop at the first subtree that yields a
 * match. Single-element lookups return a shared placeholder instead of null, so calls can be
 * chained.
 */
package edu.vt.vbi.ci.util.parse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import nanoxml.XMLElement;

public class XMLTreeElement implements Serializable{

  /**
   * After populate finishes, this maps each child tag name to an XMLTreeElement[] of those
   * children in document order; while populate runs, the values are ArrayLists.
   */
  private HashMap childElements;
  private XMLTreeElement[] childList;
  /**
   * Shared placeholder returned by the single-element lookups on a miss; the search loops detect
   * it by reference comparison.
   */
  private static NoSuchElement noSuchElement = new NoSuchElement();
  private XMLElement element;

  public XMLTreeElement(String xmlData){
    XMLElement element = new XMLElement();
    element.parseString(xmlData);
    this.element = element;
    populate(element);
  }

  public XMLTreeElement(XMLElement element) {
    this.element = element;
    populate(element);
  }

  /**
   * Used only by the placeholder subclass, so element, childList and childElements stay null.
   */
  private XMLTreeElement() {
  }

  public String getType() {
    return element.getName();
  }

  public XMLTreeElement[] getChildrenOfType(String type) {
    XMLTreeElement[] result = new XMLTreeElement[0];
    if (childElements.containsKey(type)) {
      result = (XMLTreeElement[]) childElements.get(type);
    }
    return result;
  }

  public XMLTreeElement getChildOfType(String type) {
    // Returns the first child with this name in document order, or the placeholder.
    XMLTreeElement result = noSuchElement;
    if (childElements.containsKey(type)) {
      result = ((XMLTreeElement[]) childElements.get(type))[0];
    }
    return result;
  }

  /**
   * Returns matches from the shallowest level that has any. For example, in
   * <a><b><c/></b><d><c/></d></a>, searching c from a finds no direct c, tries b first and returns
   * only the c under b.
   */
  public XMLTreeElement[] getDescendantsOfType(String type) {
    XMLTreeElement[] result = new XMLTreeElement[0];
    if (childElements.containsKey(type)) {
      result = getChildrenOfType(type);
    }
    else {
      // The loop condition stops at the first child subtree that returns a nonempty array.
      for (int index = 0; index < childList.length && result.length == 0;
           index++) {
        result = childList[index].getDescendantsOfType(type);
      }
    }
    return result;
  }

  public XMLTreeElement getFirstDescendantOfType(String type) {
    XMLTreeElement result = noSuchElement;
    if (childElements.containsKey(type)) {
      result = getChildOfType(type);
    }
    else {
      // Compares by reference with the shared placeholder to stop at the first real match.
      for (int index = 0; index < childList.length && result == noSuchElement;
           index++) {
        result = childList[index].getFirstDescendantOfType(type);
      }
    }
    return result;
  }

  public String[] getChildTypes() {
    String[] result = new String[childElements.size()];
    childElements.keySet().toArray(result);
    return result;
  }

  public XMLTreeElement[] getChildren() {
    return childList;
  }

  public String getContent() {
    return element.getContent();
  }

  private void populate(XMLElement element) {
    childElements = new HashMap();
    Vector childrenVector = element.getChildren();
    // nanoxml returns the children as a Vector; they are copied into an array for indexed access.
    XMLElement[] children = new XMLElement[childrenVector.size()];
    childrenVector.toArray(children);
    childList = new XMLTreeElement[children.length];
    for (int i = 0; i < children.length; i++) {
      String thisType = children[i].getName();
      XMLTreeElement childElement;
      // The child constructor calls populate, so the whole subtree is wrapped before this loop
      // moves on.
      childList[i] = childElement = new XMLTreeElement(children[i]);
      if (childElements.containsKey(thisType)) {
        ArrayList list = (ArrayList) childElements.get(thisType);
        list.add(childElement);
      }
      else {
        ArrayList list = new ArrayList();
        list.add(childElement);
        childElements.put(thisType, list);
      }
    }
    // replace each per-type list with an array of the same elements
    String[] types = new String[childElements.size()];
    childElements.keySet().toArray(types);
    // The keys were copied into an array first, and put on an existing key leaves the key set
    // unchanged, so replacing the values here is consistent.
    for (int i = 0; i < types.length; i++) {
      ArrayList list = (ArrayList) childElements.get(types[i]);
      XMLTreeElement[] array = new XMLTreeElement[list.size()];
      list.toArray(array);
      childElements.put(types[i], array);
    }
  }


  public String toString(){
    return element.toString();
  }

  /**
   * placeholder returned when a requested element does not exist
   */
  private static class NoSuchElement extends XMLTreeElement {

    private static final String MESSAGE = "No Such Element";

    private NoSuchElement() {
      super();

    }

    public String getContent() {
      return MESSAGE;
    }

    /**
     * Returns a one-element array holding the placeholder rather than an empty array, so callers
     * still get an element to chain on.
     */
    public XMLTreeElement[] getChildrenOfType(String type) {
      return new XMLTreeElement[]{this};
    }

    public XMLTreeElement getChildOfType(String type) {
      return this;
    }

    public XMLTreeElement getFirstDescendantOfType(String type) {
      return this;
    }

    public String getType() {
      return MESSAGE;
    }

    public String toString() {
      return MESSAGE;
    }

    public XMLTreeElement[] getDescendantsOfType(String type) {
      return new XMLTreeElement[]{this};
    }

    public String[] getChildTypes() {
      return new String[0];
    }
  }
}
