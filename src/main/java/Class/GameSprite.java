/*
 * Subclass of CollisionSolver that adds no members of its own.
 */
package Class;

import unnamed.CollisionSolver;

public final class GameSprite extends CollisionSolver {
}
