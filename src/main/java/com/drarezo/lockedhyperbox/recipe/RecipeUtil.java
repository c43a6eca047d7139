/*
 * Holds 3x3 shape tests for this package's recipes. Each test rejects a grid unless m_39347_ and
 * m_39346_ are both 3, then reads the slots in row-major order as x + y*3 and returns false at the
 * first mismatch.
 */
package com.drarezo.lockedhyperbox.recipe;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class RecipeUtil { private RecipeUtil() {} static boolean cross(CraftingContainer c, Item center, Item material) { if (c.m_39347_() != 3 || c.m_39346_() != 3) return false;
 // Center item, material on the four edge-adjacent slots, corners empty.
 for (int y=0;y<3;y++) for (int x=0;x<3;x++) { ItemStack stack = c.m_8020_(x+y*3); boolean shouldCenter = x == 1 && y == 1; boolean shouldMaterial = Math.abs(x-1)+Math.abs(y-1) == 1;
  // The distance |x-1|+|y-1| is 0 at the center, 1 on the edges and 2 at the corners. E.g. x=2,y=1
  // is slot 5 at distance 1, so it must match material.
  if (shouldCenter ? !stack.m_150930_(center) : shouldMaterial ? !stack.m_150930_(material) : !stack.m_41619_()) return false; } return true; }
 /**
  * Slot 4 is the row-major middle, and all eight other slots must match material.
  */
 static boolean surrounded(CraftingContainer c, Item center, Item material) { if (c.m_39347_() != 3 || c.m_39346_() != 3) return false; for (int slot=0; slot<9; slot++) { ItemStack stack = c.m_8020_(slot); if (slot == 4 ? !stack.m_150930_(center) : !stack.m_150930_(material)) return false; } return true; }
 static boolean alternatingSurround(CraftingContainer c, Item center, Item cardinal, Item corner) { if (c.m_39347_() != 3 || c.m_39346_() != 3) return false;
  // A non-center slot with x or y equal to 1 is an edge (1, 3, 5, 7) and takes cardinal; slots 0,
  // 2, 6 and 8 take corner.
  for (int y=0;y<3;y++) for (int x=0;x<3;x++) { ItemStack stack = c.m_8020_(x+y*3); Item expected; if (x == 1 && y == 1) expected = center; else if (x == 1 || y == 1) expected = cardinal; else expected = corner; if (!stack.m_150930_(expected)) return false; } return true; } }
