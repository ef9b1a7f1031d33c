/*
 * Empty marker interface that declares no members.
 */
package bg.lorririo.mobile.ui.base;

public interface BaseExtraDataModel {
}
