/*
 * Selection callback carrying a field id and untyped data; being Serializable lets it be stored in
 * a Bundle.
 */
package com.bellelio.mia.listener;

import java.io.Serializable;

public interface OnItemSelection extends Serializable {
    public void onSelection(int fieldId, Object data);
}
