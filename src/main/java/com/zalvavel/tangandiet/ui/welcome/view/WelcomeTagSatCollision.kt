/*
 * Tests two rotated rectangles for overlap with the separating axis theorem, projecting both onto
 * each box's two local axes. If any axis shows a gap it returns null; otherwise it returns the
 * axis with the smallest overlap, pointed from A toward B, together with that overlap depth.
 */
package com.zalvavel.tangandiet.ui.welcome.view

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/** SAT 碰撞检测：返回最小平移向量（MTV），无重叠时返回 null。 */
object WelcomeTagSatCollision {

    fun detect(
        boxA: WelcomeTagPhysicsBox,
        boxB: WelcomeTagPhysicsBox,
    ): CollisionResult? {
        // Two rectangles have only two edge directions each, so these four axes are enough; each
        // is unit length because cos² + sin² = 1, so overlaps come out in world distance units.
        val axes = arrayOf(
            axisFromAngle(boxA.angle),
            axisPerpendicular(boxA.angle),
            axisFromAngle(boxB.angle),
            axisPerpendicular(boxB.angle),
        )
        var minOverlap = Float.MAX_VALUE
        var minAx = 0f
        var minAy = 0f
        for ((ax, ay) in axes) {
            // One axis with no positive overlap separates the boxes, so the loop exits at once;
            // boxes that only touch (overlap exactly 0) count as not colliding.
            val overlap = projectOverlap(boxA, boxB, ax, ay) ?: return null
            if (overlap < minOverlap) {
                minOverlap = overlap
                minAx = ax
                minAy = ay
            }
        }
        val dx = boxB.centerX - boxA.centerX
        val dy = boxB.centerY - boxA.centerY
        // Flips the normal so it points from A toward B; e.g. B at dx = -5 on axis (1,0) gives a
        // negative dot product, so the axis becomes (-1,0).
        if (dx * minAx + dy * minAy < 0f) {
            minAx = -minAx
            minAy = -minAy
        }
        return CollisionResult(minAx, minAy, minOverlap)
    }

    private fun axisFromAngle(angle: Float): Pair<Float, Float> {
        val c = cos(angle)
        val s = sin(angle)
        return Pair(c, s)
    }

    private fun axisPerpendicular(angle: Float): Pair<Float, Float> {
        val c = cos(angle)
        val s = sin(angle)
        return Pair(-s, c)
    }

    private fun projectOverlap(
        boxA: WelcomeTagPhysicsBox,
        boxB: WelcomeTagPhysicsBox,
        ax: Float,
        ay: Float,
    ): Float? {
        val radiusA = projectRadius(boxA, ax, ay)
        val radiusB = projectRadius(boxB, ax, ay)
        val centerA = boxA.centerX * ax + boxA.centerY * ay
        val centerB = boxB.centerX * ax + boxB.centerY * ay
        val dist = abs(centerB - centerA)
        // Example: projected centers 0 and 15 with radii 10 and 8 give 10 + 8 - 15 = 3.
        val overlap = radiusA + radiusB - dist
        if (overlap <= 0f) return null
        return overlap
    }

    private fun projectRadius(
        box: WelcomeTagPhysicsBox,
        ax: Float,
        ay: Float,
    ): Float {
        val c = cos(box.angle)
        val s = sin(box.angle)
        // Half-extent of the box along the axis; e.g. angle 0, halfWidth 10 and halfHeight 4 give
        // 10 on axis (1,0) and about 0.707·10 + 0.707·4 ≈ 9.9 on the diagonal.
        return abs(ax * c + ay * s) * box.halfWidth +
            abs(-ax * s + ay * c) * box.halfHeight
    }
}
