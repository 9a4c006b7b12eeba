/*
 * Keeps fixed-size pools of short-lived visual effects, each a slot table paired with a sprite,
 * plus a pool of floating gift numbers. initEffects must run before spawnEffect or either draw
 * method, since those index the tables without null checks, and again after reset, which nulls
 * most of them. spawnEffect claims the first free slot of the pool picked by its type.
 * drawBackEffects and drawFrontEffects step every active slot one frame, moving it along y by
 * scrollSpeed and freeing it when its animation ends. Types 0, 1, 2 and 4 are drawn by
 * drawBackEffects, and 3, 5 and 6 by drawFrontEffects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MagicManager {
    // Each slot row: state (-1 = free), x, y, frame, two spare values.
    private int[][] shuiGuoBaoSlots;
    /**
     * Each sprite is loaded once by its init method and kept until reset nulls it, so repeated
     * initEffects calls reuse it.
     */
    private Sprite shuiGuoBaoSprite;
    private int[][] huoYanHuoSlots;
    private Sprite huoYanHuoSprite;
    private int[][] huoYanDiBanSlots;
    private Sprite huoYanDiBanSprite;
    private int[][] chenTuSlots;
    private Sprite chenTuSprite;
    private int[][] fenNuSlots;
    private Sprite fenNuSprite;
    private int[][] chongPoSlots;
    private Sprite chongPoSprite;
    private int[][] scoreSlots;

    /**
     * Each active slot shows the points one gift adds, GameData.energyGain, as two
     * zero-padded digits centred on the slot x. A slot frees itself after 11 draws, while its
     * counter runs 0 to 10.
     */
    private void drawScoreSlots( Graphics g ) {
        for( int m = 0; m < this.scoreSlots.length; m++ ) {
            if( this.scoreSlots[ m ][ 0 ] != -1 ) {
                // Anchor 24 is TOP|RIGHT, so image 10 of GameUi.fsnNumbers ends at x - 13.
                // drawCenteredNumber with limit 2 shifts left by one digit width, so the two
                // digits span one width either side of x.
                g.drawImage( GameUi.fsnNumbers[ 10 ], this.scoreSlots[ m ][ 1 ] - 13, this.scoreSlots[ m ][ 2 ], 24 );
                GameUtil.drawCenteredNumber( g, GameUi.fsnNumbers, GameData.energyGain, 2, this.scoreSlots[ m ][ 1 ], this.scoreSlots[ m ][ 2 ] );
                // Each score slot moves by scrollSpeed per frame, like every other pool.
                this.scoreSlots[ m ][ 2 ] = this.scoreSlots[ m ][ 2 ] + this.scrollSpeed;
                this.scoreSlots[ m ][ 3 ]++;
                if( this.scoreSlots[ m ][ 3 ] > 10 ) {
                    this.scoreSlots[ m ][ 3 ] = 0;
                    this.scoreSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initScoreSlots() {
        // The table is allocated only once, so the pool stays at 10 slots until reset nulls it;
        // later calls only clear it.
        if( this.scoreSlots == null ) {
            this.scoreSlots = new int[10][6];
        }

        for( int m = 0; m < this.scoreSlots.length; m++ ) {
            for( int mm = 0; mm < this.scoreSlots[ m ].length; mm++ ) {
                // Column 0 is the state, and -1 marks the slot free for spawnEffect; the other
                // five columns are zeroed.
                if( mm == 0 ) {
                    this.scoreSlots[ m ][ 0 ] = -1;
                } else {
                    this.scoreSlots[ m ][ mm ] = 0;
                }
            }
        }
    }

    /**
     * Plays the sprite once and then frees the slot. Meanwhile x moves 1 step per frame toward
     * GameController.instance.board.player.posX.
     */
    private void drawChongPo( Graphics g ) {
        for( int m = 0; m < this.chongPoSlots.length; m++ ) {
            if( this.chongPoSlots[ m ][ 0 ] != -1 ) {
                this.chongPoSprite.setFrame( this.chongPoSlots[ m ][ 3 ] );
                this.chongPoSprite.draw( g, this.chongPoSlots[ m ][ 1 ], this.chongPoSlots[ m ][ 2 ] );
                this.chongPoSlots[ m ][ 2 ] = this.chongPoSlots[ m ][ 2 ] + this.scrollSpeed;
                // When x equals posX the else branch still adds 1, so an effect that has reached
                // the player wobbles by one pixel. Example: posX 50, x 53 gives 52, 51, 50, 51,
                // 50.
                if( this.chongPoSlots[ m ][ 1 ] > GameController.instance.board.player.posX ) {
                    this.chongPoSlots[ m ][ 1 ]--;
                } else {
                    this.chongPoSlots[ m ][ 1 ]++;
                }
                this.chongPoSlots[ m ][ 3 ]++;
                // The slot frees itself once the frame index passes the last frame. Example: with
                // 4 frames it draws frames 0 to 3 and frees itself after the fourth draw.
                if( this.chongPoSlots[ m ][ 3 ] > this.chongPoSprite.frameCount() - 1 ) {
                    this.chongPoSlots[ m ][ 3 ] = 0;
                    this.chongPoSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initChongPo() {
        if( this.chongPoSlots == null ) {
            this.chongPoSlots = new int[20][6];
        }

        for( int m = 0; m < this.chongPoSlots.length; m++ ) {
            for( int mm = 0; mm < this.chongPoSlots[ m ].length; mm++ ) {
                if( mm == 0 ) {
                    this.chongPoSlots[ m ][ 0 ] = -1;
                } else {
                    this.chongPoSlots[ m ][ mm ] = 0;
                }
            }
        }
        // The sprite is loaded from its two resources only when null; otherwise the existing one
        // is reused.
        if( this.chongPoSprite == null ) {
            this.chongPoSprite = new Sprite( "/magic/chongpo.sprite", "/magic/chongpo.png" );
        }
    }

    /**
     * Same drift toward the player's posX and single animation pass as drawChongPo.
     */
    private void drawFenNu( Graphics g ) {
        for( int m = 0; m < this.fenNuSlots.length; m++ ) {
            if( this.fenNuSlots[ m ][ 0 ] != -1 ) {
                this.fenNuSprite.setFrame( this.fenNuSlots[ m ][ 3 ] );
                this.fenNuSprite.draw( g, this.fenNuSlots[ m ][ 1 ], this.fenNuSlots[ m ][ 2 ] );
                this.fenNuSlots[ m ][ 2 ] = this.fenNuSlots[ m ][ 2 ] + this.scrollSpeed;
                if( this.fenNuSlots[ m ][ 1 ] > GameController.instance.board.player.posX ) {
                    this.fenNuSlots[ m ][ 1 ]--;
                } else {
                    this.fenNuSlots[ m ][ 1 ]++;
                }
                this.fenNuSlots[ m ][ 3 ]++;
                if( this.fenNuSlots[ m ][ 3 ] > this.fenNuSprite.frameCount() - 1 ) {
                    this.fenNuSlots[ m ][ 3 ] = 0;
                    this.fenNuSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initFenNu() {
        if( this.fenNuSlots == null ) {
            this.fenNuSlots = new int[80][6];
        }

        for( int m = 0; m < this.fenNuSlots.length; m++ ) {
            for( int mm = 0; mm < this.fenNuSlots[ m ].length; mm++ ) {
                if( mm == 0 ) {
                    this.fenNuSlots[ m ][ 0 ] = -1;
                } else {
                    this.fenNuSlots[ m ][ mm ] = 0;
                }
            }
        }
        if( this.fenNuSprite == null ) {
            this.fenNuSprite = new Sprite( "/magic/fn_xx.sprite", "/magic/fn_xx.png" );
        }
    }

    private void drawHuoYanDiBan( Graphics g ) {
        for( int m = 0; m < this.huoYanDiBanSlots.length; m++ ) {
            if( this.huoYanDiBanSlots[ m ][ 0 ] != -1 ) {
                this.huoYanDiBanSprite.setFrame( this.huoYanDiBanSlots[ m ][ 3 ] );
                this.huoYanDiBanSprite.draw( g, this.huoYanDiBanSlots[ m ][ 1 ], this.huoYanDiBanSlots[ m ][ 2 ] );
                // Unlike drawChongPo and drawFenNu, x stays where spawnEffect put it; only y
                // follows scrollSpeed.
                this.huoYanDiBanSlots[ m ][ 2 ] = this.huoYanDiBanSlots[ m ][ 2 ] + this.scrollSpeed;
                this.huoYanDiBanSlots[ m ][ 3 ]++;
                if( this.huoYanDiBanSlots[ m ][ 3 ] > this.huoYanDiBanSprite.frameCount() - 1 ) {
                    this.huoYanDiBanSlots[ m ][ 3 ] = 0;
                    this.huoYanDiBanSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initHuoYanDiBan() {
        if( this.huoYanDiBanSlots == null ) {
            this.huoYanDiBanSlots = new int[40][6];
        }

        for( int m = 0; m < this.huoYanDiBanSlots.length; m++ ) {
            for( int mm = 0; mm < this.huoYanDiBanSlots[ m ].length; mm++ ) {
                if( mm == 0 ) {
                    this.huoYanDiBanSlots[ m ][ 0 ] = -1;
                } else {
                    this.huoYanDiBanSlots[ m ][ mm ] = 0;
                }
            }
        }
        if( this.huoYanDiBanSprite == null ) {
            this.huoYanDiBanSprite = new Sprite( "/magic/huoyan_diban.sprite", "/magic/huoyan_diban.png" );
        }
    }

    private void drawHuoYanHuo( Graphics g ) {
        for( int m = 0; m < this.huoYanHuoSlots.length; m++ ) {
            if( this.huoYanHuoSlots[ m ][ 0 ] != -1 ) {
                this.huoYanHuoSprite.setFrame( this.huoYanHuoSlots[ m ][ 3 ] );
                this.huoYanHuoSprite.draw( g, this.huoYanHuoSlots[ m ][ 1 ], this.huoYanHuoSlots[ m ][ 2 ] );
                this.huoYanHuoSlots[ m ][ 2 ] = this.huoYanHuoSlots[ m ][ 2 ] + this.scrollSpeed;
                this.huoYanHuoSlots[ m ][ 3 ]++;
                if( this.huoYanHuoSlots[ m ][ 3 ] > this.huoYanHuoSprite.frameCount() - 1 ) {
                    this.huoYanHuoSlots[ m ][ 3 ] = 0;
                    this.huoYanHuoSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initHuoYanHuo() {
        if( this.huoYanHuoSlots == null ) {
            this.huoYanHuoSlots = new int[40][6];
        }

        for( int m = 0; m < this.huoYanHuoSlots.length; m++ ) {
            for( int mm = 0; mm < this.huoYanHuoSlots[ m ].length; mm++ ) {
                if( mm == 0 ) {
                    this.huoYanHuoSlots[ m ][ 0 ] = -1;
                } else {
                    this.huoYanHuoSlots[ m ][ mm ] = 0;
                }
            }
        }
        if( this.huoYanHuoSprite == null ) {
            this.huoYanHuoSprite = new Sprite( "/magic/huoyan_huo.sprite", "/magic/huoyan_huo.png" );
        }
    }

    private void drawShuiGuoBao( Graphics g ) {
        for( int m = 0; m < this.shuiGuoBaoSlots.length; m++ ) {
            if( this.shuiGuoBaoSlots[ m ][ 0 ] != -1 ) {
                this.shuiGuoBaoSprite.setFrame( this.shuiGuoBaoSlots[ m ][ 3 ] );
                this.shuiGuoBaoSprite.draw( g, this.shuiGuoBaoSlots[ m ][ 1 ], this.shuiGuoBaoSlots[ m ][ 2 ] );
                this.shuiGuoBaoSlots[ m ][ 2 ] = this.shuiGuoBaoSlots[ m ][ 2 ] + this.scrollSpeed;
                this.shuiGuoBaoSlots[ m ][ 3 ]++;
                if( this.shuiGuoBaoSlots[ m ][ 3 ] > this.shuiGuoBaoSprite.frameCount() - 1 ) {
                    this.shuiGuoBaoSlots[ m ][ 3 ] = 0;
                    this.shuiGuoBaoSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initShuiGuoBao() {
        if( this.shuiGuoBaoSlots == null ) {
            this.shuiGuoBaoSlots = new int[30][6];
        }

        for( int m = 0; m < this.shuiGuoBaoSlots.length; m++ ) {
            for( int mm = 0; mm < this.shuiGuoBaoSlots[ m ].length; mm++ ) {
                if( mm == 0 ) {
                    this.shuiGuoBaoSlots[ m ][ 0 ] = -1;
                } else {
                    this.shuiGuoBaoSlots[ m ][ mm ] = 0;
                }
            }
        }
        if( this.shuiGuoBaoSprite == null ) {
            this.shuiGuoBaoSprite = new Sprite( "/magic/shuiGuo_Bao.sprite", "/magic/shuiGuo_Bao.png" );
        }
    }

    private void drawChenTu( Graphics g ) {
        for( int m = 0; m < this.chenTuSlots.length; m++ ) {
            if( this.chenTuSlots[ m ][ 0 ] != -1 ) {
                this.chenTuSprite.setFrame( this.chenTuSlots[ m ][ 3 ] );
                this.chenTuSprite.draw( g, this.chenTuSlots[ m ][ 1 ], this.chenTuSlots[ m ][ 2 ] );
                this.chenTuSlots[ m ][ 2 ] = this.chenTuSlots[ m ][ 2 ] + this.scrollSpeed;
                this.chenTuSlots[ m ][ 3 ]++;
                if( this.chenTuSlots[ m ][ 3 ] > this.chenTuSprite.frameCount() - 1 ) {
                    this.chenTuSlots[ m ][ 3 ] = 0;
                    this.chenTuSlots[ m ][ 0 ] = -1;
                }
            }
        }
    }

    private void initChenTu() {
        if( this.chenTuSlots == null ) {
            this.chenTuSlots = new int[10][6];
        }

        for( int m = 0; m < this.chenTuSlots.length; m++ ) {
            for( int mm = 0; mm < this.chenTuSlots[ m ].length; mm++ ) {
                if( mm == 0 ) {
                    this.chenTuSlots[ m ][ 0 ] = -1;
                } else {
                    this.chenTuSlots[ m ][ mm ] = 0;
                }
            }
        }
        if( this.chenTuSprite == null ) {
            this.chenTuSprite = new Sprite( "/magic/chentu.sprite", "/magic/chentu.png" );
        }
    }

    /**
     * Added to every active slot's y on each draw, in all seven pools; 0 leaves effects where they
     * were spawned.
     */
    public int scrollSpeed = 0;

    /**
     * Nulls the tables and sprites of six pools, leaving chenTuSlots and chenTuSprite in place, so
     * a later initChenTu only clears the kept table and reuses its sprite.
     */
    public final void reset() {
        this.shuiGuoBaoSlots = null;
        this.shuiGuoBaoSprite = null;
        this.huoYanHuoSlots = null;
        this.huoYanHuoSprite = null;
        this.huoYanDiBanSlots = null;
        this.huoYanDiBanSprite = null;
        this.fenNuSlots = null;
        this.fenNuSprite = null;
        this.chongPoSlots = null;
        this.chongPoSprite = null;
        this.scoreSlots = null;
    }

    /**
     * Scans the pool chosen by effectType from slot 0, fills the first free slot and returns. When
     * every slot is busy, the request is dropped, with a console message for types 0, 1, 2, 4 and
     * 6. Types outside 0 to 6 do nothing.
     */
    public final void spawnEffect( byte effectType, int x, int y ) {
        switch( effectType ) {
            case 0:
                for( int m = 0; m < this.shuiGuoBaoSlots.length; m++ ) {
                    if( this.shuiGuoBaoSlots[ m ][ 0 ] == -1 ) {
                        // Type 0 marks its slot with 0. The draw methods only test column 0
                        // against -1, so any other value counts as active.
                        this.shuiGuoBaoSlots[ m ][ 0 ] = 0;
                        this.shuiGuoBaoSlots[ m ][ 1 ] = x;
                        this.shuiGuoBaoSlots[ m ][ 2 ] = y;
                        this.shuiGuoBaoSlots[ m ][ 3 ] = 0;
                        this.shuiGuoBaoSlots[ m ][ 4 ] = 0;
                        this.shuiGuoBaoSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                System.out.println( "MAGIC_ShuiGuo_Bao------列表已满" );
                break;
            case 1:
                for( int m = 0; m < this.huoYanHuoSlots.length; m++ ) {
                    if( this.huoYanHuoSlots[ m ][ 0 ] == -1 ) {
                        this.huoYanHuoSlots[ m ][ 0 ] = 1;
                        // randomRange(-15, 15) is (non-negative random % 30) - 15, so each axis
                        // gets an offset of -15 to +14 pixels from the given point.
                        this.huoYanHuoSlots[ m ][ 1 ] = GameUtil.randomRange( -15, 15 ) + x;
                        this.huoYanHuoSlots[ m ][ 2 ] = GameUtil.randomRange( -15, 15 ) + y;
                        this.huoYanHuoSlots[ m ][ 3 ] = 0;
                        this.huoYanHuoSlots[ m ][ 4 ] = 0;
                        this.huoYanHuoSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                System.out.println( "MAGIC_HuoYuan_Huo------列表已满" );
                break;
            case 2:
                for( int m = 0; m < this.huoYanDiBanSlots.length; m++ ) {
                    if( this.huoYanDiBanSlots[ m ][ 0 ] == -1 ) {
                        this.huoYanDiBanSlots[ m ][ 0 ] = 2;
                        // randomRange(-30, 20) is (non-negative random % 50) - 30, so the offset
                        // runs from -30 to +19 on each axis and leans up and left.
                        this.huoYanDiBanSlots[ m ][ 1 ] = GameUtil.randomRange( -30, 20 ) + x;
                        this.huoYanDiBanSlots[ m ][ 2 ] = GameUtil.randomRange( -30, 20 ) + y;
                        this.huoYanDiBanSlots[ m ][ 3 ] = 0;
                        this.huoYanDiBanSlots[ m ][ 4 ] = 0;
                        this.huoYanDiBanSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                System.out.println( "MAGIC_HuoYuan_DiBan------列表已满" );
                break;
            case 3:
                for( int m = 0; m < this.chenTuSlots.length; m++ ) {
                    if( this.chenTuSlots[ m ][ 0 ] == -1 ) {
                        this.chenTuSlots[ m ][ 0 ] = 3;
                        this.chenTuSlots[ m ][ 1 ] = x;
                        this.chenTuSlots[ m ][ 2 ] = y;
                        this.chenTuSlots[ m ][ 3 ] = 0;
                        this.chenTuSlots[ m ][ 4 ] = 0;
                        this.chenTuSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                break;
            case 4:
                for( int m = 0; m < this.fenNuSlots.length; m++ ) {
                    if( this.fenNuSlots[ m ][ 0 ] == -1 ) {
                        this.fenNuSlots[ m ][ 0 ] = 4;
                        this.fenNuSlots[ m ][ 1 ] = GameUtil.randomRange( -15, 15 ) + x;
                        this.fenNuSlots[ m ][ 2 ] = GameUtil.randomRange( -15, 15 ) + y;
                        this.fenNuSlots[ m ][ 3 ] = 0;
                        this.fenNuSlots[ m ][ 4 ] = 0;
                        this.fenNuSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                System.out.println( "MAGIC_fennu_xingxing------列表已满" );
                break;
            case 5:
                for( int m = 0; m < this.chongPoSlots.length; m++ ) {
                    if( this.chongPoSlots[ m ][ 0 ] == -1 ) {
                        this.chongPoSlots[ m ][ 0 ] = 3;
                        this.chongPoSlots[ m ][ 1 ] = x;
                        this.chongPoSlots[ m ][ 2 ] = y;
                        this.chongPoSlots[ m ][ 3 ] = 0;
                        this.chongPoSlots[ m ][ 4 ] = 0;
                        this.chongPoSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                break;
            case 6:
                for( int m = 0; m < this.scoreSlots.length; m++ ) {
                    if( this.scoreSlots[ m ][ 0 ] == -1 ) {
                        this.scoreSlots[ m ][ 0 ] = 6;
                        this.scoreSlots[ m ][ 1 ] = x;
                        // The number starts 30 pixels above the requested y.
                        this.scoreSlots[ m ][ 2 ] = y - 30;
                        this.scoreSlots[ m ][ 3 ] = 0;
                        this.scoreSlots[ m ][ 4 ] = 0;
                        this.scoreSlots[ m ][ 5 ] = 0;
                        return;
                    }
                }
                System.out.println( "MAGIC_ADDSCORE------列表已满" );
                break;
        }
    }

    /**
     * The call order sets stacking: chenTu first, then chongPo, then the score numbers on top.
     */
    public final void drawFrontEffects( Graphics g ) {
        drawChenTu( g );
        drawChongPo( g );
        drawScoreSlots( g );
    }

    /**
     * Each init allocates its table only when it is null and always clears every slot. Calling
     * this mid-game therefore removes all live effects. A sprite loads only when it is null.
     */
    public final void initEffects() {
        initHuoYanHuo();
        initHuoYanDiBan();
        initShuiGuoBao();
        initChenTu();
        initFenNu();
        initScoreSlots();
        initChongPo();
    }

    /**
     * The call order sets stacking: huoYanDiBan is lowest, then huoYanHuo, then shuiGuoBao, with
     * fenNu on top.
     */
    public final void drawBackEffects(Graphics g) {
        drawHuoYanDiBan( g );
        drawHuoYanHuo( g );
        drawShuiGuoBao( g );
        drawFenNu( g );
    }
}
