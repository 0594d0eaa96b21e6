/*
 * Security callbacks; HomeCentralControl fires onClickToSecurityWarning from its early-warning
 * tile.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface ISecurityWarningAbility {

    void onClickToSecurityWarning();

    void onClickToSecurityAdas();
}
