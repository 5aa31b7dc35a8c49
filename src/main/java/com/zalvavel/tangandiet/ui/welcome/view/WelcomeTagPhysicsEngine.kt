/*
 * Simulates text tags that fall one after another from above a rectangle and pile up inside it,
 * then freezes them in place. Call createBoxes to size each label, then prepareDropSequence once,
 * which assigns drop delays, resets every box and sets forceFinishMs. After that, call step every
 * frame with total elapsed milliseconds and a frame delta until it returns true. Each step
 * activates due boxes once per frame, then runs four substeps of gravity, packing, integration,
 * wall and pairwise SAT collisions, damping and settle detection. All state lives in the boxes,
 * which are mutated in place, except forceFinishMs, which prepareDropSequence writes and
 * shouldFinish reads.
 */
package com.zalvavel.tangandiet.ui.welcome.view

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Welcome 标签下落堆叠物理引擎。
 *
 * 职责：
 * 1. 创建标签物理盒，并按随机延迟排序投放
 * 2. 在固定子步长下积分位置、旋转、加速度、阻尼和堆叠挤压
 * 3. 执行墙体碰撞、标签碰撞、角度限制和最终冻结
 * 4. 管理标签出现透明度、动画完成条件与卡死保底
 *
 * 调用方只提供输入参数并消费引擎输出的标签状态。
 */
class WelcomeTagPhysicsEngine(
    private val random: Random = Random.Default,
) {

    /** 物理常量表。 */
    private val constants = WelcomeTagPhysicsConstants

    /** 动态强制收束时间点。随着标签数量增加而后移，限制在 4.5s-12s 之间以避免卡死。 */
    private var forceFinishMs: Float = 12_000f

    /** 根据标签文本宽高创建独立物理盒。 */
    fun createBoxes(
        labels: List<String>,
        measureLabel: (String) -> Pair<Float, Float>,
        paddingHorizontal: Float,
        paddingVertical: Float,
        borderWidth: Float,
    ): List<WelcomeTagPhysicsBox> {
        // The output list keeps the order of labels, and each label is measured once. For example,
        // text 100×20 with horizontal padding 12, vertical padding 6 and border 1 gives a 126×34
        // box.
        return labels.map { label ->
            val (textWidth, textHeight) = measureLabel(label)
            // 标签盒尺寸包含文本、内边距和边框，保证主动碰撞形状接近实际渲染尺寸。
            val width = textWidth + paddingHorizontal * 2f + borderWidth * 2f
            val height = textHeight + paddingVertical * 2f + borderWidth * 2f
            // Mass grows with area. A 126×34 box gets 4284 × 0.001 = 4.284. The 0.01 floor keeps
            // every later division by mass finite for empty labels.
            val mass = (width * height * 0.001f).coerceAtLeast(0.01f)
            // This is the rectangle moment of inertia (w²+h²)·m/12. For the 126×34 box it is
            // (15876+1156)·4.284/12 ≈ 6080.
            val inertia = ((width * width + height * height) * mass / 12f)
                .coerceAtLeast(0.01f)
            WelcomeTagPhysicsBox(label, width, height, mass, inertia)
        }
    }

    /** 打乱标签顺序，并给每个标签分配带抖动的依次下落延迟。 */
    fun prepareDropSequence(boxes: List<WelcomeTagPhysicsBox>) {
        // Delays accumulate, so the first box in shuffled order drops at 0 ms.
        var delay = 0f
        // shuffled returns a new list, so the caller's list keeps its order. step and freezeAll
        // index boxes by that original order.
        boxes.shuffled(random).forEachIndexed { index, box ->
            if (index > 0) {
                // Jitter lies in [-30, 30). Because of coerceAtLeast(320), negative jitter has no
                // effect, so each gap falls in [320, 350). With five boxes, the last delay is
                // between 1280 and 1400 ms.
                val jitter = (random.nextFloat() * 2f - 1f) * 30f
                delay += (320f + jitter).coerceAtLeast(320f)
            }
            box.dropDelayMs = delay
            resetBox(box)
        }
        // 为整体下落留出时间窗口后，再允许引擎因为动画时长或卡死保护收束。
        forceFinishMs = (delay + 2_800f).coerceAtMost(12_000f).coerceAtLeast(4_500f)
    }

    /** 将标签恢复到屏幕上方的初始投放状态。 */
    fun resetBox(box: WelcomeTagPhysicsBox) {
        // The spawn x range [30, 345) is fixed and does not come from the bounds passed to step,
        // so the wall collision pulls any out-of-range spawn inside. The box starts at y = -100
        // with a downward speed of 130 and a sideways drift in [-8, 8).
        box.centerX = random.nextFloat() * 315f + 30f
        box.centerY = -100f
        box.angle = 0f
        box.vx = random.nextFloat() * 16f - 8f
        box.vy = 130f
        box.omega = 0f
        // Alpha 0 and isActive false keep the box hidden and outside the simulation until
        // activateBoxes picks it up.
        box.alpha = 0f
        box.isActive = false
        box.isSettled = false
        box.settleTimerMs = 0f
        box.activationElapsedMs = 0f
        box.lastCollisionImpulse = 0f
        box.hasCollided = false
    }

    /**
     * 推进一帧物理并返回是否应该结束动画。
     *
     * 每帧固定拆成多个子步长，让快速下落时碰撞和积分更稳定；子步长内部按“加速度、堆叠力、
     * 限速、积分、角度限制、墙体碰撞”的顺序推进。
     */
    fun step(
        boxes: List<WelcomeTagPhysicsBox>,
        bounds: WelcomeTagBounds,
        elapsedMs: Float,
        dt: Float,
    ): Boolean {
        // Activation and fade use the whole frame delta once per frame, before any substep runs.
        activateBoxes(boxes, elapsedMs, dt)
        // Packing strength depends only on elapsedMs, so it is computed once and shared by all
        // four substeps.
        val packingStrength = computePackingStrength(elapsedMs)
        repeat(4) {
            val subDt = dt / 4f
            // The active list is rebuilt each substep. Settled boxes in it only get their
            // velocities zeroed.
            val activeBoxes = boxes.filter { it.isActive }
            activeBoxes.forEach { box ->
                if (box.isSettled) {
                    // 已稳定的标签完全冻结，避免被后续碰撞再次唤醒。
                    box.vx = 0f
                    box.vy = 0f
                    box.omega = 0f
                } else {
                    // Order matters here: gravity and packing change velocity first, and
                    // clampVelocity then caps the sum before the position moves. This makes the
                    // integration semi-implicit Euler.
                    applyFallAcceleration(box, subDt)
                    applyPackingForces(boxes, box, packingStrength)
                    clampVelocity(box)
                    box.centerX += box.vx * subDt
                    box.centerY += box.vy * subDt
                    if (box.hasCollided) {
                        box.angle += box.omega * subDt
                        clampAngle(box)
                    } else {
                        // 未碰撞的下落标签保持横向稳定，待撞击后再允许旋转。
                        box.angle = 0f
                        box.omega = 0f
                    }
                    // Walls are resolved right after this box moves. Box-to-box collisions later
                    // in the substep can still push it past a wall until the next substep.
                    resolveWallCollisions(box, bounds)
                }
            }
            // This pass covers every box, including settled ones, so frozen tags act as immovable
            // obstacles for falling tags.
            resolveBoxCollisions(boxes)
            // 碰撞阶段也可能移动标签，角度限制和阻尼需要在碰撞解决后统一收尾。
            boxes.filter { it.isActive && !it.isSettled }.forEach { box ->
                applyDamping(box, bounds)
                // The settle timer counts milliseconds, so the substep length in seconds is
                // converted here.
                updateSettleState(box, subDt * 1000f)
                clampAngle(box)
            }
            // The squeeze runs after damping, so its velocity change survives undamped until the
            // next substep.
            applyBottomRowSqueeze(boxes, bounds)
        }
        // The finish check runs once per frame, after all four substeps.
        return shouldFinish(boxes, bounds, elapsedMs)
    }

    /** 激活到达下落时间的标签，并推进透明度淡入。 */
    private fun activateBoxes(
        boxes: List<WelcomeTagPhysicsBox>,
        elapsedMs: Float,
        dt: Float,
    ) {
        // Even if several delays have passed, for example after a long frame, only the first due
        // box in list order is activated. The others follow on later frames.
        var activatedThisFrame = false
        val dtMs = dt * 1000f
        boxes.forEach { box ->
            if (!box.isActive) {
                // 同一帧最多激活一个标签，保证每个标签都能完整播放下落节奏。
                if (!activatedThisFrame && elapsedMs >= box.dropDelayMs) {
                    box.isActive = true
                    activatedThisFrame = true
                    box.activationElapsedMs = 0f
                    box.alpha = 0f
                    box.angle = 0f
                    box.omega = 0f
                }
            } else {
                // Fade time starts counting on the frame after activation, because activation
                // resets it to 0 and only else-branch frames add dtMs.
                box.activationElapsedMs += dtMs
                if (box.alpha < 1f) {
                    // The fade lasts 260 ms. At 130 ms, t = 0.5 and smoothstep gives alpha 0.5.
                    val t = (box.activationElapsedMs / 260f).coerceIn(0f, 1f)
                    // smoothstep 让透明度起止更柔和，避免标签刚出现时视觉过硬。
                    box.alpha = t * t * (3f - 2f * t)
                } else {
                    box.alpha = 1f
                }
            }
        }
    }

    /** 给激活标签施加缓慢加速重力，并限制最大下落速度。 */
    private fun applyFallAcceleration(
        box: WelcomeTagPhysicsBox,
        subDt: Float,
    ) {
        // Gravity ramps from 185 at activation to 400 at 900 ms. At 450 ms, t = 0.5, smooth = 0.5
        // and accel = 292.5.
        val t = (box.activationElapsedMs / 900f).coerceIn(0f, 1f)
        val smooth = t * t * (3f - 2f * t)
        // smoothstep 让重力增益从柔到快，避免标签离开顶部时速度突兀。
        val accel = 215f * smooth + 185f
        box.vy += accel * subDt
        // Fall speed is capped at 520 here, before clampVelocity applies its overall cap of 620 on
        // the speed vector.
        if (box.vy > 520f) {
            box.vy = 520f
        }
    }

    /** 计算堆叠挤压力强度。0-1.8s 为自由下落，1.8-6.3s 逐步增强用于压平堆叠高度。 */
    private fun computePackingStrength(elapsedMs: Float): Float {
        if (elapsedMs < 1800f) return 0f
        // At 4050 ms the ramp is 0.5, giving strength 100. Strength reaches its 200 maximum at
        // 6300 ms.
        val ramp = ((elapsedMs - 1800f) / 4500f)
            .coerceIn(0f, 1f)
        return ramp * 200f
    }

    /** 对同水平带附近的相邻标签施加水平挤压力，模拟堆叠压实。 */
    private fun applyPackingForces(
        boxes: List<WelcomeTagPhysicsBox>,
        box: WelcomeTagPhysicsBox,
        strength: Float,
    ) {
        if (strength <= 0f || box.isSettled) return
        boxes.forEach { other ->
            if (other === box || !other.isActive || other.isSettled) return@forEach
            val yDiff = abs(box.centerY - other.centerY)
            // Only pairs whose centers are vertically within 55% of their summed heights count as
            // being in the same band.
            if (yDiff > (box.height + other.height) * 0.55f) return@forEach
            val sep = other.centerX - box.centerX
            // This reach is a rough size sum. For two 126×34 boxes it is 320 × 0.16 = 51.2, and
            // only centers closer than that pull together.
            val combinedEstimate = (box.width + box.height + other.width + other.height) * 0.16f
            if (abs(sep) <= 0.01f || abs(sep) > combinedEstimate) return@forEach
            // A positive sep (other to the right) pushes box right and other left, so the pair is
            // drawn toward each other. With strength 200 and sep 25.6 of 51.2, the force is 45. A
            // 4.284-mass box then gains about 0.0168 in vx. Each pair is visited from both sides
            // per substep.
            val force = 0.45f * strength * (sep / combinedEstimate)
            box.vx += force / box.mass * 0.0016f
            other.vx -= force / other.mass * 0.0016f
        }
    }

    /** 专门压实最后一排标签之间的间隙。 */
    private fun applyBottomRowSqueeze(
        boxes: List<WelcomeTagPhysicsBox>,
        bounds: WelcomeTagBounds,
    ) {
        // A box counts as bottom row when its rotated lower edge is within 18 of the floor.
        // Sorting by x makes windowed(2) pair only horizontal neighbours.
        val lastRow = boxes
            .filter { it.isActive && !it.isSettled && bounds.bottom - (it.centerY + rotatedExtentY(it)) <= 18f }
            .sortedBy { it.centerX }
        if (lastRow.size < 2) return
        lastRow.windowed(2).forEach { pair ->
            val prev = pair[0]
            val next = pair[1]
            val gap = next.centerX - rotatedExtentX(next) - (prev.centerX + rotatedExtentX(prev))
            // Gaps under 12 or over 60 are left alone. A gap of 30 adds 0.6 to each box's speed,
            // toward the other.
            if (gap in 12f..60f) {
                val force = gap * 0.02f
                prev.vx += force
                next.vx -= force
            }
        }
    }

    /** 处理左右和底部墙体碰撞；顶部只在速度向上时避免标签飞出屏幕。 */
    private fun resolveWallCollisions(
        box: WelcomeTagPhysicsBox,
        bounds: WelcomeTagBounds,
    ) {
        // Limits use the rotated bounding box, so a tilted tag stops where its widest corner
        // touches the wall.
        val extentX = rotatedExtentX(box)
        val extentY = rotatedExtentY(box)
        val minX = bounds.left + extentX
        val maxX = bounds.right - extentX
        val minY = bounds.top + extentY
        val maxY = bounds.bottom - extentY
        var collided = false

        if (box.centerX < minX) {
            box.centerX = minX
            // A side hit keeps 8% of horizontal speed, pointed back inward, and turns vertical
            // speed into spin.
            box.vx = abs(box.vx) * 0.08f
            box.omega += box.vy * 0.0012f
            collided = true
        } else if (box.centerX > maxX) {
            box.centerX = maxX
            box.vx = -abs(box.vx) * 0.08f
            box.omega += box.vy * 0.0012f
            collided = true
        }

        // The top wall acts only on upward motion, so boxes spawned at y = -100 and falling in are
        // not snapped down.
        if (box.centerY < minY && box.vy < 0f) {
            box.centerY = minY
            box.vy = abs(box.vy) * 0.08f
            box.omega += box.vx * 0.0012f
            collided = true
        } else if (box.centerY > maxY) {
            // The floor keeps 8% of vertical speed as rebound, scales horizontal speed by 0.55 and
            // mostly replaces spin with a term from the damped vx.
            box.centerY = maxY
            box.vy = -abs(box.vy) * 0.08f
            box.vx *= 0.55f
            box.omega = box.omega * 0.45f + box.vx * 0.0015f
            collided = true
        }
        if (collided) markCollided(box)
    }

    /**
     * 根据当前角度计算旋转 AABB 的水平半尺寸。
     */
    private fun rotatedExtentX(box: WelcomeTagPhysicsBox): Float {
        // For half sizes 63×17 at 0.5 rad (cos ≈ 0.878, sin ≈ 0.479), this gives ≈ 55.3 + 8.2 =
        // 63.5, while rotatedExtentY gives ≈ 30.2 + 14.9 = 45.1.
        val c = abs(cos(box.angle))
        val s = abs(sin(box.angle))
        return box.halfWidth * c + box.halfHeight * s
    }

    /**
     * 根据当前角度计算旋转 AABB 的垂直半尺寸。
     * 与 rotatedExtentX 成对互补，不可互相替换。
     */
    private fun rotatedExtentY(box: WelcomeTagPhysicsBox): Float {
        val c = abs(cos(box.angle))
        val s = abs(sin(box.angle))
        return box.halfWidth * s + box.halfHeight * c
    }

    /** 遍历所有激活标签对，检测重叠后交给碰撞响应处理。 */
    private fun resolveBoxCollisions(boxes: List<WelcomeTagPhysicsBox>) {
        // Pairs are tested in list order. Earlier responses move boxes before later pairs are
        // checked, so results depend on order.
        for (i in boxes.indices) {
            val a = boxes[i]
            if (!a.isActive) continue
            for (j in i + 1 until boxes.size) {
                val b = boxes[j]
                if (!b.isActive) continue
                // A null result means no overlap. The response treats the normal as pointing from
                // a toward b.
                WelcomeTagSatCollision.detect(a, b)?.let { collision ->
                    respondToCollision(a, b, collision)
                }
            }
        }
    }

    /**
     * 对一组已检测为重叠的标签执行碰撞响应：
     * 1. 两方均已稳定则跳过；
     * 2. 标记两方已碰撞，为后续角度限制和自动冻结提供状态支撑；
     * 3. 补偿穿透、计算接触点、法向冲量、摩擦，写回速度和角速度；
     * 4. 写入本次碰撞冲量，供 updateSettleState 判定是否达到稳定阈值。
     */
    private fun respondToCollision(
        a: WelcomeTagPhysicsBox,
        b: WelcomeTagPhysicsBox,
        collision: CollisionResult,
    ) {
        val nx = collision.normalX
        val ny = collision.normalY
        val overlap = collision.overlap
        if (a.isSettled && b.isSettled) {
            return
        }

        // ── 1. 分离穿透校正（positional correction）
        when {
            // A settled box never moves. The other box takes the whole overlap plus 0.01.
            a.isSettled -> {
                b.centerX += nx * (overlap + 0.01f)
                b.centerY += ny * (overlap + 0.01f)
            }
            b.isSettled -> {
                a.centerX -= nx * (overlap + 0.01f)
                a.centerY -= ny * (overlap + 0.01f)
            }
            else -> {
                // Otherwise each box moves half the overlap plus 0.01 in opposite directions.
                val slop = (overlap * 0.5f + 0.01f)
                a.centerX -= nx * slop
                a.centerY -= ny * slop
                b.centerX += nx * slop
                b.centerY += ny * slop
            }
        }

        // ── 2. 生命周期标记 + 接触点
        markCollided(a)
        markCollided(b)
        // The contact point is approximated by the midpoint of the corrected centers, not taken
        // from the SAT result.
        val contactX = (a.centerX + b.centerX) / 2f
        val contactY = (a.centerY + b.centerY) / 2f
        val rAx = contactX - a.centerX
        val rAy = contactY - a.centerY
        val rBx = contactX - b.centerX
        val rBy = contactY - b.centerY

        // ── 3. 接触点速度（含角速度带来的切向分量）
        val vAx = if (a.isSettled) 0f else a.vx - a.omega * rAy
        val vAy = if (a.isSettled) 0f else a.vy + a.omega * rAx
        val vBx = if (b.isSettled) 0f else b.vx - b.omega * rBy
        val vBy = if (b.isSettled) 0f else b.vy + b.omega * rBx

        // ── 4. 法向冲量，relVn ≤ 0 时两者已在分离
        val relVn = (vAx - vBx) * nx + (vAy - vBy) * ny
        // A positive relVn means a is approaching b along the normal. Separating or resting pairs
        // get only the positional correction.
        if (relVn <= 0f) return

        // 已稳定的标签视为无限质量和惯量
        val massA = if (a.isSettled) Float.POSITIVE_INFINITY else a.mass
        val massB = if (b.isSettled) Float.POSITIVE_INFINITY else b.mass
        val inertiaA = if (a.isSettled) Float.POSITIVE_INFINITY else a.inertia
        val inertiaB = if (b.isSettled) Float.POSITIVE_INFINITY else b.inertia

        // These are the 2D cross products r×n, giving the lever arms of the normal impulse for a
        // and b.
        val aXn = rAx * ny - rAy * nx
        val aXn2 = rBx * ny - rBy * nx
        // Infinite-mass terms drop out, so against a settled box only the moving box's mass and
        // inertia remain.
        val denominator = (if (massA.isFinite()) 1f / massA else 0f) +
            (if (massB.isFinite()) 1f / massB else 0f) +
            (if (inertiaA.isFinite()) aXn * aXn / inertiaA else 0f) +
            (if (inertiaB.isFinite()) aXn2 * aXn2 / inertiaB else 0f)
        if (denominator <= 0f) return

        // The 1.08 factor adds a small bounce. For relVn 50 between two 4.284-mass boxes, ignoring
        // rotation, the impulse is 54 / 0.467 ≈ 115.7. The per-substep maximum is kept for the 220
        // settle threshold.
        val impulse = 1.08f * relVn / denominator
        a.lastCollisionImpulse = max(a.lastCollisionImpulse, impulse)
        b.lastCollisionImpulse = max(b.lastCollisionImpulse, impulse)

        // ── 5. 线速度 + 角速度写回
        if (!a.isSettled) {
            a.vx -= impulse * nx / a.mass
            a.vy -= impulse * ny / a.mass
            a.omega -= aXn * impulse / a.inertia
        }
        if (!b.isSettled) {
            b.vx += impulse * nx / b.mass
            b.vy += impulse * ny / b.mass
            b.omega += impulse * aXn2 / b.inertia
        }

        // ── 6. 切线摩擦
        val tx = -ny
        val ty = nx
        val relVt = (vAx - vBx) * tx + (vAy - vBy) * ty
        // Contact against a settled box uses twice the friction, which helps a tag resting on the
        // pile stop sliding.
        val friction = if (!a.isSettled && !b.isSettled) {
            0.35f
        } else {
            0.7f
        }
        if (!a.isSettled) {
            // The tangential term uses the pre-impulse contact velocities. Its spin change scales
            // with the distance to the contact rather than a cross product, and only 35% of it
            // reaches linear velocity.
            val tangentImpulse = relVt * friction
            val angularToward = sqrt(rAx * rAx + rAy * rAy) * tangentImpulse / a.inertia
            a.omega -= angularToward
            val diluted = tangentImpulse * 0.35f
            a.vx -= diluted * tx / a.mass
            a.vy -= diluted * ty / a.mass
        }
        if (!b.isSettled) {
            val tangentImpulse = relVt * friction
            val angularToward = sqrt(rBx * rBx + rBy * rBy) * tangentImpulse / b.inertia
            b.omega -= angularToward
            val diluted = tangentImpulse * 0.35f
            b.vx += tx * diluted / b.mass
            b.vy += diluted * ty / b.mass
        }
    }

    /** 标记标签已经经历过碰撞，用于角度限制、旋转阻尼和最终冻结。 */
    private fun markCollided(box: WelcomeTagPhysicsBox) {
        box.hasCollided = true
    }

    /** 根据接触状态使用不同线性/角度阻尼，让贴底或稳定标签更快静止。 */
    private fun applyDamping(
        box: WelcomeTagPhysicsBox,
        bounds: WelcomeTagBounds,
    ) {
        val extentY = rotatedExtentY(box)
        // Boxes whose rotated bottom edge is within 48 of the floor get the stronger damping.
        val nearBottom = bounds.bottom - (box.centerY + extentY) <=
            48f
        val linearFactor = when {
            box.isSettled -> 0.55f
            nearBottom -> 0.82f
            else -> 0.997f
        }
        val angularFactor = when {
            box.isSettled -> 0.45f
            nearBottom -> 0.62f
            else -> 0.9f
        }
        box.vx *= linearFactor
        box.vy *= linearFactor
        box.omega *= angularFactor
    }

    /** 连续低速、低角速度且低冲击时累计稳定时间，达到阈值后自动冻结。 */
    private fun updateSettleState(box: WelcomeTagPhysicsBox, stepMs: Float) {
        if (!box.isActive || box.isSettled) return
        val speed = sqrt(box.vx * box.vx + box.vy * box.vy)
        // All three conditions must hold in the same substep. Any busy substep resets the timer to
        // zero.
        val lowMotion = speed < 22f &&
            abs(box.omega) < 0.35f &&
            box.lastCollisionImpulse < 220f
        if (lowMotion) {
            box.settleTimerMs += stepMs
            // At a frame delta of 1/60 s, each substep adds about 4.17 ms, so about 68 quiet
            // substeps (about 17 frames) freeze a box.
            if (box.settleTimerMs >= 280f) {
                box.isSettled = true
                box.vx = 0f
                box.vy = 0f
                box.omega = 0f
            }
        } else {
            box.settleTimerMs = 0f
        }
        // This runs after resolveBoxCollisions, so the impulse it checks came from this substep.
        // Clearing it keeps old hits from blocking later settling.
        box.lastCollisionImpulse = 0f
    }

    /** 限制标签最大线速度和角速度，防止长帧时间导致物理飞散。 */
    private fun clampVelocity(box: WelcomeTagPhysicsBox) {
        val speed = sqrt(box.vx * box.vx + box.vy * box.vy)
        if (speed > 620f) {
            // Scaling keeps direction. For example, (600, 300) has speed ≈ 670.8 and is scaled by
            // ≈ 0.924.
            val scale = 620f / speed
            box.vx *= scale
            box.vy *= scale
        }
        if (abs(box.omega) > 3.2f) {
            // This line runs only when |omega| > 3.2, so sign() never sees zero here.
            box.omega = 3.2f * box.omega.sign()
        }
    }

    /** 限制角度范围，并抵消继续向极限角度旋转的角速度，避免标签反复抖动过头。 */
    private fun clampAngle(box: WelcomeTagPhysicsBox) {
        // 0.9599311 rad is about 55°. Only the spin component pushing further past the limit is
        // removed.
        if (box.angle > 0.9599311f) {
            box.angle = 0.9599311f
            box.omega = minOf(0f, box.omega)
        } else if (box.angle < -0.9599311f) {
            box.angle = -0.9599311f
            box.omega = maxOf(0f, box.omega)
        }
    }

    /** 判断是否应结束物理动画，并在强制收束时冻结所有标签。 */
    private fun shouldFinish(
        boxes: List<WelcomeTagPhysicsBox>,
        bounds: WelcomeTagBounds,
        elapsedMs: Float,
    ): Boolean {
        // The forced finish ignores motion entirely, so a pile still moving at forceFinishMs is
        // frozen where it stands.
        if (elapsedMs >= forceFinishMs) {
            freezeAll(boxes = boxes, bounds = bounds)
            return true
        }
        // A natural finish is allowed only from 3.5 s on, and only once every box has been
        // activated and has settled.
        if (elapsedMs < 3500f) return false
        val allActive = boxes.all { it.isActive }
        val allSettled = boxes.all { it.isSettled }
        if (allActive && allSettled) {
            freezeAll(boxes = boxes, bounds = bounds)
            return true
        }
        return false
    }

    /** 冻结所有标签；仍在顶部之上的标签按网格摆放到底部区域，作为收束阶段的保底动作。 */
    private fun freezeAll(
        boxes: List<WelcomeTagPhysicsBox>,
        bounds: WelcomeTagBounds,
    ) {
        // index follows the caller's list order and sets each relocated box's grid slot.
        boxes.forEachIndexed { index, box ->
            box.isActive = true
            box.isSettled = true
            box.alpha = 1f
            box.hasCollided = true
            // Only boxes still above the top edge are moved, such as ones never activated that
            // remain at y = -100.
            if (box.centerY < bounds.top + box.halfHeight) {
                // Slots form four columns inset 40 from each wall. For bounds 0..400 the region is
                // 320, the stride is ≈106.7 and the columns sit at 40, 146.7, 253.3 and 360. Rows
                // stack upward by 85% of each box's own height.
                val col = index % 4
                val row = index / 4
                val regionWidth = (bounds.right - bounds.left - 80f)
                    .coerceAtLeast(40f)
                val stride = regionWidth / 3f
                box.centerX = (bounds.left + 40f + col * stride)
                    .coerceIn(bounds.left + box.halfWidth, bounds.right - box.halfWidth)
                box.centerY = (bounds.bottom - box.halfHeight - 4f -
                    row * (box.height * 0.85f))
                    .coerceAtLeast(bounds.top + box.halfHeight)
                // index % 5 cycles the tilt through -0.24, -0.12, 0, 0.12 and 0.24 rad.
                box.angle = ((index % 5) - 2) *
                    0.12f
            }
            // The angle limit applies to every box, moved or not, before all motion is zeroed.
            clampAngle(box)
            box.vx = 0f
            box.vy = 0f
            box.omega = 0f
        }
    }

    /** 返回符号：负数为 -1，其余（含 0）为 1。 */
    private fun Float.sign(): Float = if (this < 0f) -1f else 1f
}
