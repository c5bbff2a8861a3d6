/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.bellelio.mia.model.pojo;

public class ParentResponse {

}
