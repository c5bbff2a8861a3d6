package com.bellelio.mia.model;

/**
 * Element type of the app-settings list that HomeMiaViewModel holds; no field of it is read.
 */
public class Receipe {
}
