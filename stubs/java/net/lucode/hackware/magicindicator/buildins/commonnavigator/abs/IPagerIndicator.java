// Stand-in for MagicIndicator (not served): the mark under the selected title; the project's adapter returns none.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
