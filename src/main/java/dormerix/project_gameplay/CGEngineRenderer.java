/*
 * Draws one frame of the ball-chain gameplay: it loads every texture once, then paints track
 * markers, the ball chains, the cannon with its queued and flying balls, world objects and an
 * optional rotating 3D sphere. All state is static. Init and Init3D fill the textures and the
 * sphere, and a screen offset plus CGEngine.m_fEngineScale map world coordinates to screen
 * coordinates for every draw. One scratch vector receives track positions during ball drawing.
 * Render runs RenderTracks, RenderBallsSnake and RenderCannon in that order, so later layers are
 * drawn after earlier ones. Platform.m_bDrawFullEngine chooses, both at load time and at draw
 * time, between 16-column ball strips with eyes and fades, and whole low-detail images without
 * them.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGObject;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import javax.microedition.khronos.opengles.GL10;

public class CGEngineRenderer
{
    /**
     * Screen-space shift added after world coordinates are multiplied by CGEngine.m_fEngineScale,
     * so every draw computes screen = offset + world * scale; with offset 40 and scale 0.5, world
     * x 100 lands at 40 + 50 = 90.
     */
    public static float m_fScreenOffsetX = 0.0f;
    public static float m_fScreenOffsetY = 0.0f;

    /**
     * Marker image stretched over a 20 by 20 world-unit square at each displayed track point.
     */
    public static CGTexture m_TrackTexture;
    /**
     * One ball image per colour, indexed by a ball's m_nColor and by the cannon's m_nColor and
     * m_nNextColor, so those values must lie in 0..5 when drawn. Full-mode draws read each image
     * as 16 equal columns; low-mode draws use the whole image.
     */
    public static CGTexture[] m_Textures = new CGTexture[6];
    public static CGTexture m_SpaceShipTexture;
    /**
     * Spot image per galaxy, indexed by CGEngine.m_nCurrentGalaxy - 1, so the galaxy number must
     * be 1, 2 or 3 whenever the full cannon path runs.
     */
    public static CGTexture[] m_SpaceShipSpotTexture = new CGTexture[3];
    /**
     * One eyes sheet per eyes state, loaded in the same order as CGBall.m_AnimParams, so a ball's
     * GetEyesState() indexes both this array and the grid sizes in m_AnimParams.
     */
    public static CGTexture[] m_Eyes_Textures = new CGTexture[CGBall.eBall_Eyes_Last];
    /**
     * Images that replace the colour image of the loaded ball and of flying balls when the laser
     * or uni-ball powerup is active; laser is checked first.
     */
    public static CGTexture m_CannonUniBallTexture;
    public static CGTexture m_CannonLaserBallTexture;
    /**
     * Overlay drawn over a ball whose m_bFreeze is positive, covering the same square as the ball
     * body.
     */
    public static CGTexture m_FreezeTexture;

    /**
     * Powerup icons, one per powerup kind. The ball draw methods draw one of them before the ball
     * body, on a square sized by CGBall.eGlowRadius rather than the ball radius.
     */
    public static CGTexture m_PowerupBomb_Texture;
    public static CGTexture m_PowerupColor_Texture;
    public static CGTexture m_PowerupFreeze_Texture;
    public static CGTexture m_PowerupLaser_Texture;
    public static CGTexture m_PowerupReverse_Texture;
    public static CGTexture m_PowerupSwap_Texture;
    public static CGTexture m_PowerupUniBall_Texture;
    public static CGTexture m_PowerupMulti_Texture;
    public static CGTexture m_PowerupMoney_Texture;

    /**
     * Created by Init3D and null until then; in that case Render3D still sets up the camera but
     * draws no sphere.
     */
    public static CGObject m_SphereObject = null;

    /**
     * Rotation angles that Render3D accumulates from frame time on every call while the 3D ground
     * is enabled; they grow without wrapping.
     */
    protected static float m_fSphereAngleX = 0;
    protected static float m_fSphereAngleY = 0;
    protected static float m_fSphereAngleZ = 0;

    /**
     * Loads the sphere model and places it at the origin with scale 10. It must run before
     * Render3D for the sphere to appear.
     */
    public static void Init3D()
    {
        m_SphereObject = CGObject.CreateObject("AA_SPHERE.G");
        m_SphereObject.SetPosition(0,0,0);
        m_SphereObject.SetScale(10);
    }

    /**
     * Creates every 2D texture the draw methods use. Call it before the first Render, because each
     * draw reads these fields directly.
     */
    public static void Init()
    {
        // The render paths read the same flag later. Full paths address 1/16-wide columns of these
        // images, and low paths draw them whole, so the flag is expected to stay the same after
        // Init.
        if(Platform.m_bDrawFullEngine)
        {
            m_Textures[0] = TextureManager.CreateTexture("/gameplay/roll_ball1.png");
            m_Textures[1] = TextureManager.CreateTexture("/gameplay/roll_ball2.png");
            m_Textures[2] = TextureManager.CreateTexture("/gameplay/roll_ball3.png");
            m_Textures[3] = TextureManager.CreateTexture("/gameplay/roll_ball4.png");
            m_Textures[4] = TextureManager.CreateTexture("/gameplay/roll_ball5.png");
            m_Textures[5] = TextureManager.CreateTexture("/gameplay/roll_ball6.png");
        }
        else
        {
            m_Textures[0] = TextureManager.CreateTexture("/gameplay/roll_ball1_low.png");
            m_Textures[1] = TextureManager.CreateTexture("/gameplay/roll_ball2_low.png");
            m_Textures[2] = TextureManager.CreateTexture("/gameplay/roll_ball3_low.png");
            m_Textures[3] = TextureManager.CreateTexture("/gameplay/roll_ball4_low.png");
            m_Textures[4] = TextureManager.CreateTexture("/gameplay/roll_ball5_low.png");
            m_Textures[5] = TextureManager.CreateTexture("/gameplay/roll_ball6_low.png");
        }

        // The ship image is shared by the full and low cannon paths and is drawn rotated about the
        // cannon position.
        m_SpaceShipTexture =  TextureManager.CreateTexture("/gameplay/spaceship.png");

        // Spot files are numbered from 1, so index i loads number i + 1. RenderCannon reverses
        // this offset with m_nCurrentGalaxy - 1.
        for(int i = 0; i < 3; i++)
        {
            m_SpaceShipSpotTexture[i] =  TextureManager.CreateTexture("/gameplay/spaceship_spot" + (i+1) + ".png");
        }

        m_TrackTexture =  TextureManager.CreateTexture("/gameplay/track_marker.png");

        // Loads one sheet per eyes state, from the file name stored in that state's animation
        // parameters; m_AnimParams must hold at least eBall_Eyes_Last entries.
        for(int i = 0; i < CGBall.eBall_Eyes_Last; i++)
        {
            m_Eyes_Textures[i] = TextureManager.CreateTexture("/gameplay/" + CGBall.m_AnimParams[i].m_szTextureName);
        }

        // Cannon-related and freeze images are loaded regardless of the detail flag; both detail
        // levels draw them whole.
        m_CannonUniBallTexture = TextureManager.CreateTexture("/gameplay/cannon_uni.png");
        m_CannonLaserBallTexture = TextureManager.CreateTexture("/gameplay/cannon_laser.png");
        m_FreezeTexture = TextureManager.CreateTexture("/gameplay/ball_freeze.png");

        // Each powerup icon is loaded unconditionally, so both ball draw paths can use the same
        // fields.
        m_PowerupBomb_Texture = TextureManager.CreateTexture("/gameplay/powerup_bomb.png");
        m_PowerupColor_Texture = TextureManager.CreateTexture("/gameplay/powerup_color.png");
        m_PowerupFreeze_Texture = TextureManager.CreateTexture("/gameplay/powerup_freeze.png");
        m_PowerupLaser_Texture = TextureManager.CreateTexture("/gameplay/powerup_laser.png");
        m_PowerupReverse_Texture = TextureManager.CreateTexture("/gameplay/powerup_reverse.png");
        m_PowerupSwap_Texture = TextureManager.CreateTexture("/gameplay/powerup_swap.png");
        m_PowerupUniBall_Texture = TextureManager.CreateTexture("/gameplay/powerup_uniball.png");
        m_PowerupMulti_Texture = TextureManager.CreateTexture("/gameplay/powerup_multi.png");
        m_PowerupMoney_Texture = TextureManager.CreateTexture("/gameplay/powerup_money.png");
    }

    public static void Render3D()
    {
        // When the platform disables the 3D ground, nothing is set up or drawn, and the sphere
        // angles stop advancing.
        if(Platform.m_bDraw3DGround)
        {

            // Depth testing and face culling are switched off before the sphere is drawn, so it is
            // painted without depth comparisons and both faces of its triangles are rasterised.
            // Neither state is switched back on here.
            OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
            CGCamera.SetFOV(30);
            CGCamera.SetupCamera(OpenGLRenderer.GL);
            OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
            // The camera is set up even when the sphere has not been created; only the object work
            // is skipped.
            if(m_SphereObject  != null)
            {
                // The position is reset to the origin every frame before rotating and drawing.
                m_SphereObject.SetPosition(0,0,0);

                // The angle step scales with frame time at 1.2 per 1000 units of m_deltaTime, so a
                // frame time of 16 adds 0.0192. The spin speed therefore does not follow the frame
                // rate.
                float fAddA = 1.2f * ApplicationData.m_deltaTime / 1000.0f;
                m_fSphereAngleX+= fAddA;
                m_fSphereAngleY+= fAddA;
                m_fSphereAngleZ+= fAddA;
                m_SphereObject.SetAngleAxisX(m_fSphereAngleX);
                m_SphereObject.SetAngleAxisY(m_fSphereAngleY);

                // Drawn with the camera state configured just above, after its angles have been
                // applied.
                m_SphereObject.Render();

            }

        }
    }

    /**
     * Draws the 2D gameplay layers in a fixed order: track markers, then chain balls, then the
     * cannon group.
     */
    public static void Render()
    {
        RenderTracks();
        RenderBallsSnake();
        RenderCannon();


        for(int i = 0; i<CGEngine.m_BallsSnakesArray.size();i++)
        {
            CGBallsSnake pBallsSnake = (CGBallsSnake)(CGEngine.m_BallsSnakesArray.elementAt(i)); 

            if(pBallsSnake.GetSize() > 0)
            {
                break;
            }
        }


    }

    /**
     * Each displayed track point gets a 20 by 20 world-unit marker centred on it.
     */
    static public void RenderTracks()
    {
        // Markers are drawn for every chain's track. Only the displayed point list is used here,
        // while ball positions come from GetPosForDist and GetPointX.
        for(int k = 0 ;k< CGEngine.m_BallsSnakesArray.size();k++)
        {
            CGBallsSnake pBallsSnake = (CGBallsSnake)(CGEngine.m_BallsSnakesArray.elementAt(k));

            CGTrack pT = pBallsSnake.GetTrack();

            int nS = pT.GetDisplayedPointsSize(); 
            for (int i=0 ; i < nS; i++)
            {
                int x = pT.GetDisplayedPointX(i);
                int y = pT.GetDisplayedPointY(i);


                {
                    // Worked example: x = 100, scale 0.5 and offset 40 give a quad from 40 + 90 *
                    // 0.5 = 85 to 40 + 110 * 0.5 = 95, with the full 0..1 texture stretched across
                    // it.
                    Graphic2D.DrawRegion(m_TrackTexture, (m_fScreenOffsetX + (x-10)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (y-10)*CGEngine.m_fEngineScale),
                            0.0f, 0.0f,
                            (m_fScreenOffsetX + (x+10)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (y+10)*CGEngine.m_fEngineScale),
                            1.0f, 1.0f);
                }
            }
        }
    }


    /**
     * Draws a ball just outside its track range, shrunk by fScale, at the track's first point or,
     * once it has passed m_fMaxDist, at the last point. The ball stays at that point while fading,
     * and only its size changes. It draws the body strip frame, the freeze overlay and the eyes,
     * but does not call the ball's UpdateDynamicObject.
     */
    static public void RenderFadeInOutBall(CGBall p, float fScale)
    {
        // fScale is clamped to 0..1 before use, so callers may pass values slightly out of range;
        // 0 yields a zero-size quad.
        if(fScale < 0)
        {
          fScale = 0;
        }

        if(fScale > 1)
        {
            fScale = 1;
        }
        // Returns without drawing for a null ball, a ball without a chain, or a chain without a
        // track.
        if(p == null)
        {
            return;
        }
        if(p.m_BallsSnake == null)
        {
            return;
        }
        if(p.m_BallsSnake.GetTrack() == null)
        {
            return;
        }

        // Starts at the track's first point, which is where balls still entering below distance 0
        // appear.
        float x = p.m_BallsSnake.GetTrack().GetPointX(0);
        float y = p.m_BallsSnake.GetTrack().GetPointY(0);


        // Balls at or past the chain's maximum distance are placed at the last track point
        // instead, found with GetSize() - 1, so the track must hold at least one point.
        if (p.m_fDist >= p.m_BallsSnake.m_fMaxDist)
        {

            x = p.m_BallsSnake.GetTrack().GetPointX(p.m_BallsSnake.GetTrack().GetSize()-1);
            y = p.m_BallsSnake.GetTrack().GetPointY(p.m_BallsSnake.GetTrack().GetSize()-1);

        }

        // The ball image is read as 16 columns. Frame 3 reads u from 3/16 = 0.1875 to 4/16 = 0.25,
        // over the full height v 0..1.
        float u1 = p.m_nAnimFrameIndex/16.0f;
        float u2 = (p.m_nAnimFrameIndex+1) / 16.0f;


        {
            // The square has half-size eBallRadius * fScale around (x, y); with a radius of 20 and
            // fScale 0.6 it extends 12 world units each side before engine scaling.
            Graphic2D.DrawRegion(m_Textures[p.m_nColor], (m_fScreenOffsetX + (x - CGBall.eBallRadius*fScale)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (y - CGBall.eBallRadius*fScale)*CGEngine.m_fEngineScale),
                    u1, 0.0f,
                    (m_fScreenOffsetX + (CGBall.eBallRadius*fScale + x)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (CGBall.eBallRadius*fScale + y)*CGEngine.m_fEngineScale),
                    u2, 1.0f);

            // The freeze overlay uses the same shrunken square and the whole texture.
            if(p.m_bFreeze > 0)
            {
                Graphic2D.DrawRegion(m_FreezeTexture, (m_fScreenOffsetX + (x - CGBall.eBallRadius*fScale)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (y - CGBall.eBallRadius*fScale)*CGEngine.m_fEngineScale),
                        0.0f, 0.0f,
                        (m_fScreenOffsetX + (CGBall.eBallRadius*fScale + x)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (CGBall.eBallRadius*fScale + y)*CGEngine.m_fEngineScale),
                        1.0f, 1.0f);
            }
        }

        {
            // Eyes frames fill a grid of m_nGridSizeX by m_nGridSizeY cells row by row: the column
            // is frame % gridX and the row is frame / gridX. With a 4 by 2 grid, frame 5 gives
            // column 1 and row 1, so u runs 0.25..0.5 and v 0.5..1.0.
            int nF = p.m_nEyesAnimFrame;

            int xx = nF%(CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX);
            int yy = nF/(CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX);

            u1 = ((float)xx)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX;
            float v1 = ((float)yy)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeY;

            u2 = ((float)xx+1)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX;
            float v2 = ((float)yy+1)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeY;
            Graphic2D.DrawRegion(m_Eyes_Textures[p.GetEyesState()], (m_fScreenOffsetX + (x - CGBall.eBallRadius*fScale)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (y - CGBall.eBallRadius*fScale)*CGEngine.m_fEngineScale),
                    u1, v1,
                    (m_fScreenOffsetX + (CGBall.eBallRadius*fScale + x)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (CGBall.eBallRadius*fScale + y)*CGEngine.m_fEngineScale),
                    u2, v2);
        }
    }

    /**
     * Draws a chain ball at its distance along the track: an optional blinking powerup icon, the
     * colour strip frame, a freeze overlay and the eyes. It runs the ball's UpdateDynamicObject
     * between the body and the eyes. Low mode hands the whole job to RenderBallLow.
     */
    static public void RenderBall(CGBallsSnake pBS, CGBall p)
    {
        if(!Platform.m_bDrawFullEngine)
        {
            RenderBallLow(pBS, p);
            return;
        }

        // Balls whose m_nColor is 100 or more draw nothing and skip UpdateDynamicObject. Smaller
        // values must also be valid indices into m_Textures.
        if( p.m_nColor < 100)
        {
            // Powerup balls look up their position first, because the icon is drawn before the
            // body and both use the same vOut.
            if(p.GetPowerup() > 0)
            {
                pBS.GetTrack().GetPosForDist(p.m_fDist, vOut);
                // The icon blinks. It is drawn only when level time modulo 500 is above 250: at
                // 1260 the remainder is 260 and the icon is drawn, while at 1100 the remainder is
                // 100 and it is not.
                if(CGLevelStats.m_nTimeInMs%500 > 250)
                {
                    // Each powerup kind maps to its own icon. A powerup value that matches none of
                    // the listed kinds draws no icon, but the ball body is still drawn.
                    if(p.GetPowerup() == CGBall.ePowerup_Bomb)
                    {
                        Graphic2D.DrawRegion(
                                m_PowerupBomb_Texture,
                                (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Color)
                    {
                        Graphic2D.DrawRegion(m_PowerupColor_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Freeze)
                    {
                        Graphic2D.DrawRegion(
                                m_PowerupFreeze_Texture,
                                (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_LaserBall)
                    {
                        Graphic2D.DrawRegion(m_PowerupLaser_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Reverse)
                    {
                        Graphic2D.DrawRegion(m_PowerupReverse_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Swap)
                    {
                        Graphic2D.DrawRegion(m_PowerupSwap_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_UniBall)
                    {
                        Graphic2D.DrawRegion(m_PowerupUniBall_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                   else if(p.GetPowerup() == CGBall.ePowerup_Money)
                    {
                    Graphic2D.DrawRegion(m_PowerupMoney_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    0.0f, 0.0f,
                    (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Multi)
                    {
                    Graphic2D.DrawRegion(m_PowerupMulti_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    0.0f, 0.0f,
                    (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    1.0f, 1.0f);
                    }

                }

                {
                    // Powerup balls get the body strip frame but no freeze overlay; only the
                    // plain-ball branch below checks m_bFreeze.
                    float u1 = p.m_nAnimFrameIndex/16.0f;
                    float u2 = (p.m_nAnimFrameIndex+1) / 16.0f;

                    Graphic2D.DrawRegion(m_Textures[p.m_nColor], (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            u1, 0.0f,
                            (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            u2, 1.0f);
                }
            }
            else
            {

				// Plain balls resolve their position here. GetPosForDist writes into the shared
				// vOut, which the eyes block after the update still reads.
				pBS.GetTrack().GetPosForDist(p.m_fDist, vOut);
				
				{
                    float u1 = p.m_nAnimFrameIndex/16.0f;
                    float u2 = (p.m_nAnimFrameIndex+1) / 16.0f;


                    Graphic2D.DrawRegion(m_Textures[p.m_nColor], (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            u1, 0.0f,
                            (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            u2, 1.0f);

                    if(p.m_bFreeze > 0)
                    {
                        Graphic2D.DrawRegion(m_FreezeTexture, (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                }
            }
			
            // UpdateDynamicObject is driven from rendering with the engine's update delta, after
            // the body is drawn and before the eyes fields are read. Only balls that reach
            // RenderBall get this call; fading balls and balls with m_nColor of 100 or more do
            // not.
            p.UpdateDynamicObject(CGEngine.m_nUpdateDeltaTime);
			{
                // This is the same grid lookup as in RenderFadeInOutBall, except that the quad
                // uses the full ball radius around vOut.
                int nF = p.m_nEyesAnimFrame;

                int xx = nF%(CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX);
                int yy = nF/(CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX);

                float u1 = ((float)xx)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX;
                float v1 = ((float)yy)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeY;

                float u2 = ((float)xx+1)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeX;
                float v2 = ((float)yy+1)/CGBall.m_AnimParams[p.GetEyesState()].m_nGridSizeY;


                Graphic2D.DrawRegion(m_Eyes_Textures[p.GetEyesState()], (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                        u1, v1,
                        (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                        u2, v2);
			}
        }
    }


    /**
     * Low-detail version of RenderBall with the same position lookup, blinking icon and freeze
     * overlay. The body image is drawn whole instead of as a 1/16 column, and no eyes are drawn.
     * UpdateDynamicObject still runs, last, for every ball with m_nColor below 100.
     */
    static public void RenderBallLow(CGBallsSnake pBS, CGBall p)
    {
        if(p.m_nColor < 100)
        {
            // Unlike RenderBall, the position is looked up once here and serves both branches.
            pBS.GetTrack().GetPosForDist(p.m_fDist, vOut);
            if(p.GetPowerup() > 0)
            {
                // Same blink rule as the full path: the icon is drawn only while level time % 500
                // exceeds 250.
                if(CGLevelStats.m_nTimeInMs%500 > 250)
                {
                    if(p.GetPowerup() == CGBall.ePowerup_Bomb)
                    {
                        Graphic2D.DrawRegion(
                                m_PowerupBomb_Texture,
                                (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Color)
                    {
                        Graphic2D.DrawRegion(m_PowerupColor_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Freeze)
                    {
                        Graphic2D.DrawRegion(
                                m_PowerupFreeze_Texture,
                                (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_LaserBall)
                    {
                        Graphic2D.DrawRegion(m_PowerupLaser_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Reverse)
                    {
                        Graphic2D.DrawRegion(m_PowerupReverse_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Swap)
                    {
                        Graphic2D.DrawRegion(m_PowerupSwap_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_UniBall)
                    {
                        Graphic2D.DrawRegion(m_PowerupUniBall_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                0.0f, 0.0f,
                                (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                                1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Money)
                    {
                    Graphic2D.DrawRegion(m_PowerupMoney_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    0.0f, 0.0f,
                    (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    1.0f, 1.0f);
                    }
                    else if(p.GetPowerup() == CGBall.ePowerup_Multi)
                    {
                    Graphic2D.DrawRegion(m_PowerupMulti_Texture, (m_fScreenOffsetX + (vOut.x-CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y-CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    0.0f, 0.0f,
                    (m_fScreenOffsetX + (vOut.x+CGBall.eGlowRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y+CGBall.eGlowRadius)*CGEngine.m_fEngineScale),
                    1.0f, 1.0f);
                    }
                }
				
                {
                    // u runs 0..1 so the whole texture is drawn, matching the low images Init
                    // loads when the flag is off.
                    float u1 = 0;
                    float u2 = 1;

                    Graphic2D.DrawRegion(m_Textures[p.m_nColor], (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            u1, 0.0f,
                            (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            u2, 1.0f);
                }
            }
            else
            {
                float u1 = 0;
                float u2 = 1;

                Graphic2D.DrawRegion(m_Textures[p.m_nColor], (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                        u1, 0.0f,
                        (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                        u2, 1.0f);

                // As in the full path, only balls without a powerup get the freeze overlay.
                if(p.m_bFreeze > 0)
                {
                    Graphic2D.DrawRegion(m_FreezeTexture, (m_fScreenOffsetX + (vOut.x - CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y - CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            0.0f, 0.0f,
                            (m_fScreenOffsetX + (vOut.x + CGBall.eBallRadius)*CGEngine.m_fEngineScale), (m_fScreenOffsetY + (vOut.y + CGBall.eBallRadius)*CGEngine.m_fEngineScale),
                            1.0f, 1.0f);
                }
            }
            // The update runs after all drawing for this ball, so this frame shows the state from
            // before it.
            p.UpdateDynamicObject(CGEngine.m_nUpdateDeltaTime);
        }
    }

    /**
     * Walks every chain in CGEngine.m_BallsSnakesArray and every ball in each chain. For each ball
     * it chooses between a normal draw with update, a fade draw, or nothing.
     */
    public static void RenderBallsSnake()
    {
        for(int k = 0 ;k< CGEngine.m_BallsSnakesArray.size();k++)
        {
            CGBallsSnake pB = (CGBallsSnake)(CGEngine.m_BallsSnakesArray.elementAt(k));
			
			int nS = pB.GetSize();
            for(int i = 0; i < nS; i++)
            {
                CGBall p = pB.GetBall(i);
                // Balls with a distance from 0 to m_fMaxDist inclusive are on the track and get
                // the normal draw.
                if(p.m_fDist >= 0 && p.m_fDist <= pB.m_fMaxDist)
                {
                    RenderBall(pB, p);
                }
                else
                {
                    // fade in before the track start, fade out past the track end
                    if(p.m_fDist < 0 && p.m_fDist > -CGBall.eBallRadius/2)
                    {
                        // Fading happens only in full mode; in low mode such balls are not drawn
                        // at all.
                        if(Platform.m_bDrawFullEngine)
                        {
                            // Fade-in scale is 1 - (-dist) / (eBallRadius / 2), so a ball just
                            // below 0 is almost full size and shrinks toward 0 near -eBallRadius /
                            // 2. With a half-radius of 10, dist -4 gives 0.6. Balls at or below
                            // -eBallRadius / 2 draw nothing.
                            float fScale = -p.m_fDist/(CGBall.eBallRadius/2);
                            fScale = 1.0f - fScale;
                            RenderFadeInOutBall(p, fScale);
                        }
                    }
                    else if(p.m_fDist > pB.m_fMaxDist && p.m_fDist < pB.m_fMaxDist + CGBall.eBallRadius/2)
                    {
                        if(Platform.m_bDrawFullEngine)
                        {
                            // Fade-out mirrors fade-in. With a half-radius of 10 and m_fMaxDist
                            // 500, dist 503 gives 1 - 0.3 = 0.7, and the ball is drawn at the last
                            // track point. At or beyond m_fMaxDist + eBallRadius / 2 nothing is
                            // drawn.
                            float fScale = (p.m_fDist - (pB.m_fMaxDist))/(CGBall.eBallRadius/2);
                            fScale = 1.0f - fScale;
                            RenderFadeInOutBall(p, fScale);
                        }
                    }
                }
            }

        }



    }

    /**
     * Draws up to four spot markers, then the cannon group. When the level has ended it draws only
     * the ship. Otherwise it draws the queued next ball, the loaded ball with its eyes, every
     * flying shooter ball with eyes, and finally the ship. Low mode delegates to RenderCannonLow,
     * which draws no spots and no eyes.
     */
    public static void RenderCannon()
    {
        if(!Platform.m_bDrawFullEngine)
        {
            RenderCannonLow();
            return;
        }

        int i;
        // Four fixed slots are checked. A slot whose X or Y is -80 or less is skipped.
        for(i = 0; i < 4; i++)
		if(CGEngine.m_fCannonX[i] > -80 && CGEngine.m_fCannonY[i] > -80)
		{
			
            // This overload takes the quad in local coordinates around (0, 0), here plus or minus
            // two scaled radii, then the screen position to place it at and an angle. An angle of
            // 0 leaves the spots unrotated.
            Graphic2D.DrawRegion(m_SpaceShipSpotTexture[CGEngine.m_nCurrentGalaxy - 1], -2*CGBall.eBallRadius*CGEngine.m_fEngineScale, -2*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                    0.0f, 0.0f,
                    2*CGBall.eBallRadius*CGEngine.m_fEngineScale, 2*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                    1.0f, 1.0f,
                    (m_fScreenOffsetX + CGEngine.m_fCannonX[i] *CGEngine.m_fEngineScale), (m_fScreenOffsetY + CGEngine.m_fCannonY[i]*CGEngine.m_fEngineScale),
                    0.0f);
		}
		
        // Without a cannon object nothing further is drawn, although the spots above have already
        // been drawn.
        if (CGEngine.m_BallCannon == null)
            return;
			
			// IsGameOver and IsSuccess return numbers, and any positive value counts as true.
			boolean bGameOver = (CGEngine.IsGameOver() > 0);
			boolean bSuccess = (CGEngine.IsSuccess() > 0);

			// Once the level has ended only the ship is drawn, at its current angle, without the
			// loaded, queued or flying balls.
			if(bGameOver || bSuccess)
			{
				{
                    // The ship is an 8-radius-wide square centred on the cannon position.
                    // m_fCurrentAngle is in degrees and is converted with 3.1415 / 180, so 90
                    // becomes about 1.5707 radians.
                    Graphic2D.DrawRegion(m_SpaceShipTexture, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                            0.0f, 0.0f,
                            4*CGBall.eBallRadius*CGEngine.m_fEngineScale, 4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                            1.0f, 1.0f,
                            (m_fScreenOffsetX + CGEngine.m_BallCannon.m_fPosX *CGEngine.m_fEngineScale), (m_fScreenOffsetY + CGEngine.m_BallCannon.m_fPosY*CGEngine.m_fEngineScale),
                            CGEngine.m_BallCannon.m_fCurrentAngle*3.1415f/180.0f);
				}
				
			}
			else
			{
				
				{
                    // The queued next ball is drawn smaller, with a half-size of two thirds of the
                    // radius, and shows only the first 1/16 column of its colour strip.
                    Graphic2D.DrawRegion(m_Textures[CGEngine.m_BallCannon.m_nNextColor], m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fNextBallPosX-CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fNextBallPosY-CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale,
                            0.0f, 0.0f,
                            m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fNextBallPosX+CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fNextBallPosY+CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale,
												1.0f/16.0f, 1.0f);
				}
				// The loaded ball shows the laser image, else the uni-ball image, else the first
				// strip column of its colour. The laser check wins when both powerups are set.
				if (CGEngine.m_BallCannon.GetPowerupLaserBall())
				{
                    Graphic2D.DrawRegion(m_CannonLaserBallTexture,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            0.0f, 0.0f,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            1.0f, 1.0f);
				}
				else if (CGEngine.m_BallCannon.GetPowerupUniBall())
				{

                    Graphic2D.DrawRegion(m_CannonUniBallTexture,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            0.0f, 0.0f,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            1.0f, 1.0f);
				}
				else
				{
                    Graphic2D.DrawRegion(m_Textures[CGEngine.m_BallCannon.m_nColor],
                            m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale,
                            0.0f, 0.0f,
                            m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale,
													1.0f/16.0f, 1.0f);
				}
				
                {
                    CGAnimParams pAP = CGBall.m_AnimParams[CGBall.eBall_Eyes_Idle1];

                    // Cannon and flying balls animate from level time, not from their own state.
                    // With a 100 ms frame time and 8 frames, 1000 ms gives 10 % 8 = 2.
                    // m_nFrameTime, m_nFrameCount and the grid sizes must not be zero.
                    int nCannonBallAnimationFrame = CGLevelStats.m_nTimeInMs / pAP.m_nFrameTime;
                    nCannonBallAnimationFrame %= pAP.m_nFrameCount;
                    // Frame 2 in a 4-wide, 2-high grid is column 2, row 0, so u runs 0.5..0.75 and
                    // v 0..0.5.
                    int xx = nCannonBallAnimationFrame%(pAP.m_nGridSizeX);
                    int yy = nCannonBallAnimationFrame/(pAP.m_nGridSizeX);

                    float u1 = ((float)xx)/pAP.m_nGridSizeX;
                    float v1 = ((float)yy)/pAP.m_nGridSizeY;
                    float u2 = ((float)xx+1)/pAP.m_nGridSizeX;
                    float v2 = ((float)yy+1)/pAP.m_nGridSizeY;
                    // The loaded ball always shows the idle eyes sheet, whatever powerup image was
                    // drawn beneath it.
                    Graphic2D.DrawRegion(m_Eyes_Textures[CGBall.eBall_Eyes_Idle1],
                            m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale,
                            u1, v1,
                            m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale,
                            u2, v2);
                }

                // Each flying ball comes from the cannon's m_arrShooters and is drawn at its own
                // m_fBallX and m_fBallY, using the same image choice as the loaded ball. The loop
                // reuses i from the spot loop, which has already finished.
                for (i = 0; i < CGEngine.m_BallCannon.m_arrShooters.size(); i++)
                {
                    CGBallShooter pBallShooter = (CGBallShooter)CGEngine.m_BallCannon.m_arrShooters.elementAt(i);

                    if (pBallShooter.GetPowerupLaserBall())
                    {
                        Graphic2D.DrawRegion(
                                m_CannonLaserBallTexture,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                0.0f, 0.0f,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                1.0f, 1.0f);
                    }
                    else if (pBallShooter.GetPowerupUniBall())
                    {
                        Graphic2D.DrawRegion(
                                m_CannonUniBallTexture,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                0.0f, 0.0f,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                1.0f, 1.0f);
                    }
                    else
                    {
                        // Plain flying balls show only the first 1/16 column of their colour
                        // strip, so they do not animate their body.
                        Graphic2D.DrawRegion(
                                m_Textures[pBallShooter.m_nColor],
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                0.0f, 0.0f,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                1.0f/16.0f, 1.0f);
                    }

                    {
                        CGAnimParams pAP = CGBall.m_AnimParams[CGBall.eBall_Eyes_Idle1];

                        // The loaded ball and all flying balls compute the same frame from level
                        // time, so their eyes move in step.
                        int nCannonBallAnimationFrame = CGLevelStats.m_nTimeInMs / pAP.m_nFrameTime;
                        nCannonBallAnimationFrame %= pAP.m_nFrameCount;
                        int xx = nCannonBallAnimationFrame%(pAP.m_nGridSizeX);
                        int yy = nCannonBallAnimationFrame/(pAP.m_nGridSizeX);

                        float u1 = ((float)xx)/pAP.m_nGridSizeX;
                        float v1 = ((float)yy)/pAP.m_nGridSizeY;

                        float u2 = ((float)xx+1)/pAP.m_nGridSizeX;
                        float v2 = ((float)yy+1)/pAP.m_nGridSizeY;
                        Graphic2D.DrawRegion(m_Eyes_Textures[CGBall.eBall_Eyes_Idle1],
                                m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale,
                                u1, v1,
                                m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale,
                                u2, v2);
                    }
				
				}
				
                {
                    // The ship is drawn after all balls of the cannon group, using the same size
                    // and rotation rule as in the ended-level branch.
                    Graphic2D.DrawRegion(m_SpaceShipTexture, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                            0.0f, 0.0f,
                            4*CGBall.eBallRadius*CGEngine.m_fEngineScale, 4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                            1.0f, 1.0f,
                            (m_fScreenOffsetX + CGEngine.m_BallCannon.m_fPosX *CGEngine.m_fEngineScale), (m_fScreenOffsetY + CGEngine.m_BallCannon.m_fPosY*CGEngine.m_fEngineScale),
                            CGEngine.m_BallCannon.m_fCurrentAngle*3.1415f/180.0f);
                }
				
			}
    }



    /**
     * Low-detail cannon with the same structure and order as RenderCannon, but with no spot
     * markers and no eyes. Every ball image, including the queued one, is drawn whole with u and v
     * from 0 to 1.
     */
    static public void RenderCannonLow()
    {

        // Returns before drawing anything when there is no cannon object.
        if (CGEngine.m_BallCannon == null)
            return;
			
			boolean bGameOver = (CGEngine.IsGameOver() > 0);
			boolean bSuccess = (CGEngine.IsSuccess() > 0);

			// Ended levels again show only the rotated ship.
			if(bGameOver || bSuccess)
			{
				{
                    Graphic2D.DrawRegion(m_SpaceShipTexture, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                            0.0f, 0.0f,
                            4*CGBall.eBallRadius*CGEngine.m_fEngineScale, 4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                            1.0f, 1.0f,
                            (m_fScreenOffsetX + CGEngine.m_BallCannon.m_fPosX *CGEngine.m_fEngineScale), (m_fScreenOffsetY + CGEngine.m_BallCannon.m_fPosY*CGEngine.m_fEngineScale),
                            CGEngine.m_BallCannon.m_fCurrentAngle*3.1415f/180.0f);
				}
				
			}
			else
			{
				
				{
                    // The queued ball uses a two-thirds-radius square and the whole texture.
                    Graphic2D.DrawRegion(m_Textures[CGEngine.m_BallCannon.m_nNextColor], m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fNextBallPosX-CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fNextBallPosY-CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale,
                            0.0f, 0.0f,
                            m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fNextBallPosX+CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fNextBallPosY+CGBall.eBallRadius*2/3)*CGEngine.m_fEngineScale,
                            1.0f, 1.0f);
				}
				// The loaded ball uses the same priority as the full path: laser, then uni-ball,
				// then colour.
				if (CGEngine.m_BallCannon.GetPowerupLaserBall())
				{
                    Graphic2D.DrawRegion(
                            m_CannonLaserBallTexture,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            0.0f, 0.0f,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            1.0f, 1.0f);
				}
				else if (CGEngine.m_BallCannon.GetPowerupUniBall())
				{

                    Graphic2D.DrawRegion(
                            m_CannonUniBallTexture,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            0.0f, 0.0f,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            1.0f, 1.0f);
				}
				else
				{
                    Graphic2D.DrawRegion(
                            m_Textures[CGEngine.m_BallCannon.m_nColor],
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            0.0f, 0.0f,
                            ((m_fScreenOffsetX + (CGEngine.m_BallCannon.m_fCurrentBallPosX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (CGEngine.m_BallCannon.m_fCurrentBallPosY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                            1.0f, 1.0f);
				}
				
				// Each flying ball gets the same image choice as the loaded ball, at its own
				// position.
				for (int i = 0; i < CGEngine.m_BallCannon.m_arrShooters.size(); i++)
				{
                    CGBallShooter pBallShooter = (CGBallShooter)CGEngine.m_BallCannon.m_arrShooters.elementAt(i);

					if (pBallShooter.GetPowerupLaserBall())
				{
                        Graphic2D.DrawRegion(
                                m_CannonLaserBallTexture,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                0.0f, 0.0f,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                        1.0f, 1.0f);
				}
				else if (pBallShooter.GetPowerupUniBall())
				{
                        Graphic2D.DrawRegion(
                                m_CannonUniBallTexture,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                0.0f, 0.0f,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                        1.0f, 1.0f);
				}
				else
				{
                        Graphic2D.DrawRegion(
                                m_Textures[pBallShooter.m_nColor],
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX-CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY-CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                                0.0f, 0.0f,
                                ((m_fScreenOffsetX + (pBallShooter.m_fBallX+CGBall.eBallRadius)*CGEngine.m_fEngineScale)), ((m_fScreenOffsetY + (pBallShooter.m_fBallY+CGBall.eBallRadius)*CGEngine.m_fEngineScale)),
                        1.0f, 1.0f);
				}
				}
				
					{
                        // The ship comes last, with the same size and degree-to-radian rotation as
                        // the full path.
                        Graphic2D.DrawRegion(m_SpaceShipTexture, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale, -4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                                0.0f, 0.0f,
                                4*CGBall.eBallRadius*CGEngine.m_fEngineScale, 4*CGBall.eBallRadius*CGEngine.m_fEngineScale,
                    1.0f, 1.0f,
                                (m_fScreenOffsetX + CGEngine.m_BallCannon.m_fPosX *CGEngine.m_fEngineScale), (m_fScreenOffsetY + CGEngine.m_BallCannon.m_fPosY*CGEngine.m_fEngineScale),
                                CGEngine.m_BallCannon.m_fCurrentAngle*3.1415f/180.0f);
					}
				
			}
    }

    /**
     * m_nMirrored selects a mirror: 1 swaps u (horizontal flip), 2 swaps v (vertical flip), 3 swaps both,
     * and any other value draws the texture as is. Objects with m_nAnimSize of 1 or less are drawn
     * as static images.
     */
    public static void RenderWorldObject(WorldObject w)
    {
        // The static path fills the rectangle from (m_nX, m_nY) to (m_nX + m_nW, m_nY + m_nH) in
        // world units, offset and scaled like every other draw. Mirroring swaps the texture
        // coordinate pairs, not the corners.
        if(w.m_nAnimSize <= 1)
        {
            if(w.m_nMirrored == 1)
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        1.0f, 0.0f,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        0.0f, 1.0f);
            }
            else if(w.m_nMirrored == 2)
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        0.0f, 1.0f,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        1.0f, 0.0f);
            }
            else if(w.m_nMirrored == 3)
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        1.0f, 1.0f,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        0.0f, 0.0f);
            }
            else
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        0.0f, 0.0f,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        1.0f, 1.0f);
            }
        }
        else
        {

            // Start from the whole texture; the frame calculation below narrows these values to
            // one grid cell.
            float u1 = 0;
            float v1 = 0;
            float u2 = 1;
            float v2 = 1;
            if(w.m_nAnimSize > 1)
            {
                // Frame equals start frame plus level time divided by frame time, so
                // m_nAnimFrameTime must not be zero. m_nStartFrame shifts where in the cycle this
                // object begins.
                int nCurrentFrame = w.m_nStartFrame + CGLevelStats.m_nTimeInMs / w.m_nAnimFrameTime;

                // Wrapping over m_nAnimSize + m_nAnimStopDelay adds a run of hidden frames to each
                // cycle. With size 6, delay 4, frame time 100 and start 0, time 1230 gives 12 % 10
                // = 2 and is drawn, while time 870 gives 8 and is hidden by the check below.
                nCurrentFrame%= w.m_nAnimSize + w.m_nAnimStopDelay;

                // frames past the animation length are the hidden stop delay
                if(nCurrentFrame >= w.m_nAnimSize)
                {
                    return;
                }

                // Frames are laid out row by row. With a 3 by 2 grid, frame 2 is column 2, row 0,
                // so u runs 0.667..1.0 and v 0..0.5; m_nAnimSize should not exceed gridX * gridY.
                int nX = nCurrentFrame%w.m_nAnimGridX;
                int nY = nCurrentFrame/w.m_nAnimGridX;
                u1 = ((float)nX)/w.m_nAnimGridX;
                v1 = ((float)nY)/w.m_nAnimGridY;
                u2 = u1 + 1.0f/w.m_nAnimGridX;
                v2 = v1 + 1.0f/w.m_nAnimGridY;
            }

            // Mirroring swaps only the coordinates of the chosen cell, so a mirrored frame stays
            // inside its own cell: mode 1 exchanges u1 and u2, mode 2 exchanges v1 and v2, and
            // mode 3 exchanges both.
            if(w.m_nMirrored == 1)
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        u2, v1,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        u1, v2);
            }
            else if(w.m_nMirrored == 2)
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        u1, v2,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        u2, v1);
            }
            else if(w.m_nMirrored == 3)
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        u2, v2,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        u1, v1);
            }
            else
            {
                Graphic2D.DrawRegion(w.m_Texture,
                        m_fScreenOffsetX + (w.m_nX)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY)*CGEngine.m_fEngineScale,
                        u1, v1,
                        m_fScreenOffsetX + (w.m_nX + w.m_nW)*CGEngine.m_fEngineScale, m_fScreenOffsetY + (w.m_nY + w.m_nH)*CGEngine.m_fEngineScale,
                        u2, v2);
            }
        }
    }
    
    /**
     * Shared scratch vector that GetPosForDist fills with a ball's track position. Each RenderBall
     * and RenderBallLow call overwrites it before reading, so its contents are only meaningful
     * during that call, and rendering on more than one thread at once would mix positions.
     */
    static VectorF2 vOut = new VectorF2();
}
