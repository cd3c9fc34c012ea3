/*
 * Callback a reel fires when its spin stops, passing the face index and the spin target.
 */
package com.caltalin.social.app.earnmoney.Game.Jackpot;

public interface IEventEnd {
    void eventEnd(int value,int count);
}
